/*
 * Detail screen for an activity already under way: the action button is grayed out and relabelled,
 * and no click handler is set here.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;

/**
 * 进行中的活动详情页面，右侧按钮置灰
 */
public class ActUnderWayActivity extends ActBaseDetailActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act_btn.setBackgroundResource(R.drawable.btn_gray);
		act_btn.setText(R.string.btn_actunderway_txt);
	}
}
