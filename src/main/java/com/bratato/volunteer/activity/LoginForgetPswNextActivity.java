/*
 * Second password-reset step: it only shows its layout and sets the shared forget-password title.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;

/**
 * 忘记密码第二步
 * 
 */
public class LoginForgetPswNextActivity extends BaseDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.login_forget_psw_2);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		tv_title.setText(R.string.forget_psw_txt);
	}
}
