/*
 * Nickname edit screen: sets the prompt and binds save to post the text under volunteer_nick_name,
 * the extra the caller reads back.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;

public class PersonModifyNickNameActivity extends PersonModifyInfoBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_modfy_tip.setText("请输入你的昵称");
		initSaveListener("volunteer_nick_name");

	}
	@Override
	protected void initSaveListener(String info) {
		super.initSaveListener(info);
	}
}
