/*
 * Detail screen whose action button signs the user out of an activity. For a logged-in user, the
 * person-info-changed flag in GlobalApplication is set first, then a QR dialog with the cached
 * portrait path and user name is shown for the captain to scan. Anyone else goes to the login
 * screen, and unlike sign-in no status refresh follows.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valmevik.util.CacheHelper;
import com.bratato.dialog.QRDialog;

/**
 * 活动详情页面右侧按钮为签退
 */
public class ActSignOutActivity extends ActBaseDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act_btn.setText(R.string.btn_sigin_out_txt);

		act_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 判断志愿者是否已经登陆
				if ("1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
					// 标记个人信息已变更
					GlobalApplication.isPersonInfoChanged = true;

					// 提示队长扫描二维码
					new QRDialog(ActSignOutActivity.this)
							.setThumbPath(
									CacheHelper
											.getFromCacheAsString("thumb_path"))
							.setTitle(
									CacheHelper.getFromCacheAsString("user_name"))
							.show();
				} else {
					// 跳转至登陆页面
					Intent intent = new Intent(ActSignOutActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}
			}
		});
	}
}
