/*
 * Sets up the settings screen, whose login label, feedback row and logout depend on the cached
 * "is_logined" flag equalling "1". A logged-out user gets a login prompt and, on feedback, a toast
 * instead of the feedback screen. A logged-in user gets a red exit label that logs out and clears
 * the cache. The clean-cache row shows a progress dialog that the handler closes 2500 ms later,
 * and the about row fetches a message from the server into a dialog.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.Utils;
import com.bratato.dialog.AlertDialogRewrite;
import com.loopj.android.http.RequestParams;

public class SettingActivity extends BaseDetailActivity{
	TextView tv_set;
	TextView tv_feedback;
	TextView tv_login_btn;
	TextView tv_clean_cache;
	TextView tv_about;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_view);
		initView();
		initListener();
	}
	
	public void initView() {
		// Sets the shared application field, which the login and logout clicks call into.
		application = (GlobalApplication) getApplication();
		tv_set = (TextView) findViewById(R.id.tv_top_title);
		tv_clean_cache = (TextView) findViewById(R.id.tv_clean_cache);
		tv_set.setText(R.string.set_text);
		tv_feedback = (TextView) findViewById(R.id.tv_feedback);
		tv_login_btn = (TextView) findViewById(R.id.tv_login_btn);
		tv_about	 = (TextView) findViewById(R.id.tv_about);
		
		// Any cached value other than "1", including none at all, counts as logged out.
		if (!"1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
			tv_login_btn.setText(getString(R.string.please_login_txt));
		} else {
			tv_login_btn.setTextColor(getResources().getColor(R.color.red));
			tv_login_btn.setText(getString(R.string.set_exit));
		}
	}
	private void initListener() {
		tv_clean_cache.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.showRequestDialog(SettingActivity.this, "清除缓存中...");
				// Message 0 arrives 2500 ms later, and the handler below closes the dialog
				// whatever the message is.
				handler.sendEmptyMessageDelayed(0, 2500);
			}
		});
		
		tv_feedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if (!"1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
					Toast.makeText(SettingActivity.this,"请登陆", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(SettingActivity.this,SettingFeedBackActivity.class);
					startActivity(intent);
				}
			
			}
		});
		tv_login_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!"1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
					application.gotoLogin(SettingActivity.this);
				} else {
					application.gotoLoginOut(SettingActivity.this);
					// Clearing comes after gotoLoginOut, so the cached login state is still
					// present when that call runs.
					CacheHelper.clearCache();
				}
				
			}
		});

	/*关于我们信息*/	
		tv_about.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				
				RequestParams params = new RequestParams();
				// The request carries no parameters. Only the msg field of the reply is shown, in
				// a dialog with its negative button removed, and a failed request shows nothing.
				GlobalApplication.sendPost("/api.php/get_about_volunteer", params, new MyAsyncHttpResponseHandler() {
					
					@Override
					public void callSuccess(byte[] response) {
						String msg = GsonParser.getJsonValue(new String(response), "msg");
						AlertDialogRewrite dialog = new AlertDialogRewrite(SettingActivity.this);
						dialog.initDialog();
						dialog.removeNegative();
						dialog.setTitle("关于").setMsg(msg);
						dialog.show();
					}
					
					@Override
					public void callFailure() {
					}
				});
				
			}
		});

	}

	/**
	 * Closes the request dialog and shows the success toast for any message. The clean-cache click
	 * is its only sender.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Utils.closeRequestDialog();
			Toast.makeText(SettingActivity.this, "清除缓存成功", Toast.LENGTH_SHORT).show();
		}
	};
}
