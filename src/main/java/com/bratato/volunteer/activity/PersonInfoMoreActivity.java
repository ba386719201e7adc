/*
 * Shows a "more info" screen that only sets its layout, a title and a save button.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;

/**
 * 更多信息页面
 */
public class PersonInfoMoreActivity extends BaseDetailActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.personal_info_more);
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView(){
		tv_title.setText("更多信息");
		showAddBtn("保存");
	}
}
