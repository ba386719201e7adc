/*
 * Real-name edit screen: sets the prompt and binds save to post the text under
 * volunteer_real_name, the extra the caller reads back.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;

public class PersonModifyRealNameActivity extends PersonModifyInfoBaseActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			tv_modfy_tip.setText("请输入你的真实姓名");
			initSaveListener("volunteer_real_name");
		}
		@Override
		protected void initSaveListener(String info) {
			super.initSaveListener(info);
		}
}
