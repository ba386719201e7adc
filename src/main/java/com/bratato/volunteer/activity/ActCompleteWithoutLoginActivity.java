/*
 * Reuses the base detail screen for a completed activity, graying act_btn and labeling it
 * btn_complete_txt after super.onCreate binds it.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;

/**
 * 未登录时已完成活动的详情
 *
 */
public class ActCompleteWithoutLoginActivity extends ActBaseDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		act_btn.setBackgroundResource(R.drawable.btn_gray);  
		act_btn.setText(R.string.btn_complete_txt);
		

	}
}
