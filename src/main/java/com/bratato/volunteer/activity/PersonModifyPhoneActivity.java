/*
 * Phone edit screen: sets the prompt and binds save to post the text under volunteer_phone, which
 * is also the extra name the caller reads back.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;

public class PersonModifyPhoneActivity extends PersonModifyInfoBaseActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			tv_modfy_tip.setText("请输入你的电话");
			initSaveListener("volunteer_phone");
		}

		@Override
		protected void initSaveListener(String info) {
			super.initSaveListener(info);
		}

}
