/*
 * First password-reset step: it shows the step layout and title, and its next button opens
 * LoginForgetPswNextActivity, with nothing entered passed along.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 忘记密码 第一步
 * 
 */
public class LoginForgetPswActivity extends BaseDetailActivity {
	private Button btn_next;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; initView then uses the inherited tv_title.
		setContentView(R.layout.login_forget_psw_1);
		super.onCreate(savedInstanceState);
		initView();
		initListener();
	}

	private void initListener() {
		btn_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(LoginForgetPswActivity.this, LoginForgetPswNextActivity.class));
			}
		});
	}

	private void initView() {
		tv_title.setText(R.string.forget_psw_txt);
		btn_next = (Button) findViewById(R.id.btn_nextstup_psw);
	}
}
