/*
 * Detail screen for an expired activity: the inherited action button is grayed out and labelled as
 * timed out, and no click handler is added.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;

/**
 * 已过期活动的详情页面，右侧按钮置灰
 */
public class ActTimeOutActivity extends ActBaseDetailActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act_btn.setBackgroundResource(R.drawable.btn_gray);
		act_btn.setText(R.string.btn_timeout_txt);
	}
}
