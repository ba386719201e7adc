/*
 * Turns the inherited action button into a join/cancel toggle for one activity. The join status
 * and activity id come from the launch intent, and the status sets the button label. On click, a
 * logged-in user posts either an apply or a cancel request depending on the current status. A
 * successful result flips the label and status, refreshes counts through the inherited
 * updataJoinNumNSignStatue and shows a tip dialog. The request dialog is closed 500 ms after each
 * response through a Handler message.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.LogUtil;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.bratato.dialog.AlertDialogRewrite;
import com.bratato.dialog.TipDialogWithPositive;
import com.loopj.android.http.RequestParams;

/**
 * @des 报名
 */
public class ActJoinActivity extends ActBaseDetailActivity {

	AlertDialogRewrite dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwrites inherited fields; a missing id extra defaults to 0, giving the string "0".
		act_join_status = getIntent().getStringExtra("act_join_status");
		act_title_id = ""
				+ getIntent().getIntExtra("id", 0);

		// 初始化报名按钮
		act_btn.setText("1".equals(act_join_status) ? R.string.btn_unjoin_txt : R.string.btn_join_txt);
		act_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a cached login flag of "1", only a toast is shown and no request is
				// sent.
				if (!"1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
					Toast.makeText(application, "请登陆", Toast.LENGTH_SHORT).show();
				} else {
					RequestParams params = new RequestParams();
					params.add("act_title_id", "" + act_title_id);
					params.add("act_applyer_id", ""
							+ CacheHelper.getFromCacheAsString("id"));
					StaLog.i("act_title_id:" + act_title_id
							+ "---act_applyer_id:"
							+ CacheHelper.getFromCacheAsString("id"));
					Utils.showRequestDialog(ActJoinActivity.this, "操作中...");
					// A null, empty or "0" status sends an apply request, and "1" sends a cancel
					// request.
					if ("0".equals(act_join_status)
							|| TextUtils.isEmpty(act_join_status)) {
						// 未报名，去报名
						GlobalApplication.sendPost(
								"/commit.php/commit_act_apply", params,
								new MyAsyncHttpResponseHandler() {

									@Override
									public void callSuccess(byte[] response) {
										StaLog.i("报名结果:"
												+ new String(response));
										// result and msg are read from the top level of the
										// response JSON; a result of "1" means success.
										String result = GsonParser
												.getJsonValue(new String(
														response), "result");
										String msg = GsonParser.getJsonValue(
												new String(response), "msg");
										// 执行报名成功操作
										if ("1".equals(result)) {
											// The label changes only if it still shows the join
											// text, so a repeated success does not toggle it back.
											if (act_btn
													.getText()
													.equals(getString(R.string.btn_join_txt))) {
												act_btn.setText(R.string.btn_unjoin_txt);
											}
											updataJoinNumNSignStatue();
											// Set after the refresh call and regardless of the
											// label check, so later clicks send a cancel request.
											act_join_status = "1";
											LogUtil.i("ActJoinActivity",
													"ActJoinActivity--" + msg);
											new TipDialogWithPositive(
													ActJoinActivity.this)
													.setMsgByRes(
															R.string.join_success_txt)
													.show();
										} else {
											// Any other result shows the server's msg text and
											// leaves status and label unchanged.
											new TipDialogWithPositive(
													ActJoinActivity.this)
													.setMsg(msg).show();
										}
										// 延迟关闭对话框
										new Handler() {
											@Override
											public void handleMessage(
													Message msg) {
												Utils.closeRequestDialog();
											};
										}.sendEmptyMessageDelayed(0, 500);
									}

									@Override
									public void callFailure() {
										// Apply failures are only logged; unlike the cancel path,
										// no toast is shown.
										StaLog.i("网络连接失败");
										new Handler() {
											@Override
											public void handleMessage(
													Message msg) {
												Utils.closeRequestDialog();
											};
										}.sendEmptyMessageDelayed(0, 500);
									}
								});
					} else {
						// 已经报名，取消报名
						if ("1".equals(act_join_status)) {
							GlobalApplication.sendPost(
									"/commit.php/commit_cancel_act", params,
									new MyAsyncHttpResponseHandler() {

										@Override
										public void callSuccess(byte[] response) {
											StaLog.i("取消报名结果:"
													+ new String(response));
											String result = GsonParser
													.getJsonValue(new String(
															response), "result");
											String msg = GsonParser
													.getJsonValue(new String(
															response), "msg");
											// 执行取消报名成功操作
											if ("1".equals(result)) {
												if (act_btn
														.getText()
														.equals(getString(R.string.btn_unjoin_txt))) {
													act_btn.setText(R.string.btn_join_txt);
													// Here the status resets to "0" only inside the
													// label check, unlike the apply path, which sets it
													// unconditionally.
													act_join_status = "0";
												}
												// Cancel success shows the join_fail_txt resource; a
												// non-"1" cancel result shows no message.
												new TipDialogWithPositive(
														ActJoinActivity.this)
														.setMsgByRes(
																R.string.join_fail_txt)
														.show();
												updataJoinNumNSignStatue();
											}
											// 延迟关闭对话框
											new Handler() {
												@Override
												public void handleMessage(
														Message msg) {
													Utils.closeRequestDialog();
												};
											}.sendEmptyMessageDelayed(0, 500);
										}

										@Override
										public void callFailure() {
											Toast.makeText(application,
													"连接网络失败",
													Toast.LENGTH_SHORT).show();
											new Handler() {
												@Override
												public void handleMessage(
														Message msg) {
													Utils.closeRequestDialog();
												};
											}.sendEmptyMessageDelayed(0, 500);
										}
									});
						}
					}
				}
			}
		});
	}
}
