/*
 * Detail screen for an ongoing activity whose action button signs the user in. A logged-in user
 * gets a QR dialog, built from the cached portrait path and user name, for the captain to scan;
 * anyone else is sent to the login screen. After either branch the join count and sign status are
 * refreshed.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valmevik.util.CacheHelper;
import com.bratato.dialog.QRDialog;

/**
 * 进行中的活动详情页面右侧按钮为立即签到签到
 */
public class ActSignInActivity extends ActBaseDetailActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act_btn.setText(R.string.btn_sigin_in_txt);

		act_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 判断志愿者是否已经登陆
				if ("1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
					// 提示队长扫描签到二维码
					new QRDialog(ActSignInActivity.this)
							.setThumbPath(
									CacheHelper
											.getFromCacheAsString("thumb_path"))
							.setTitle(
									CacheHelper.getFromCacheAsString("user_name"))
							.show();

				} else {
					// 跳转至登陆页面
					Intent intent = new Intent(ActSignInActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}
				// 更新是否已经签到
				updataJoinNumNSignStatue();
			}

		});
	}
}
