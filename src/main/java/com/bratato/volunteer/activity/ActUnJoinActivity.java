/*
 * Detail screen whose action button toggles the user's sign-up for an activity. onCreate reads the
 * current join status and the activity id from the Intent, and labels the button "join" for status
 * "0" and "cancel" for any other value. A tap by a logged-in user posts either an apply or a
 * cancel request with the activity id and the cached user id. A success flips both the label and
 * act_join_status and refreshes the join count and sign status, and every response path closes the
 * progress dialog half a second later.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.bratato.dialog.AlertDialogRewrite;
import com.bratato.dialog.TipDialogWithPositive;
import com.loopj.android.http.RequestParams;

/**
 * 活动详情页面右侧按钮为取消报名/报名
 */
public class ActUnJoinActivity extends ActBaseDetailActivity {

	AlertDialogRewrite dialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		act_join_status = getIntent().getStringExtra("act_join_status");
		// Any status other than "0", including null, shows the cancel label.
		act_btn.setText("0".equals(act_join_status) ? R.string.btn_join_txt : R.string.btn_unjoin_txt);
		// The id extra is an int; a missing extra gives 0, so act_title_id becomes "0".
		act_title_id = getIntent().getIntExtra("id", 0) + "";

		act_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 判断志愿者是否已经登陆
				if (!"1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
					Toast.makeText(application, "请登陆", Toast.LENGTH_SHORT).show();
				} else {
					RequestParams params = new RequestParams();
					params.add("act_title_id", act_title_id);
					params.add("act_applyer_id",
							CacheHelper.getFromCacheAsString("id") + "");

					StaLog.i("act_title_id:" + act_title_id + "---act_applyer_id:"
							+ CacheHelper.getFromCacheAsString("id"));

					// The progress dialog opens before the request and is closed from the response
					// handlers.
					Utils.showRequestDialog(ActUnJoinActivity.this, "操作中...");
					// Only the statuses "0" and "1" lead to a request.
					if ("0".equals(act_join_status)) {
						// 加入活动
						GlobalApplication.sendPost(
								"/commit.php/commit_act_apply", params,
								new MyAsyncHttpResponseHandler() {

									@Override
									public void callSuccess(byte[] buff) {

										StaLog.i("报名结果:" + new String(buff));
										String result = GsonParser.getJsonValue(
												new String(buff), "result");

										if ("1".equals(result)) {
											// The label check means only a button that still reads
											// "join" is switched, so a repeated success does not
											// flip the state twice.
											if (act_btn
													.getText()
													.equals(getString(R.string.btn_join_txt))) {
												act_btn.setText(R.string.btn_unjoin_txt);
												act_join_status = "1";
												// 显示加入成功的dialog
												TipDialogWithPositive dialog = new TipDialogWithPositive(
														ActUnJoinActivity.this);
												dialog.setMsgByRes(
														R.string.join_success_txt)
														.show();
												// 更新活动的签到状态和活动的参加人数
												updataJoinNumNSignStatue();

											}
										} else {
											TipDialogWithPositive dialog = new TipDialogWithPositive(
													ActUnJoinActivity.this);
											dialog.setMsg("参加活动失败").show();
										}
										// Closing is delayed 500 ms through a Handler, so the
										// progress dialog stays up for that long after the reply.
										Handler handler = new Handler() {
											@Override
											public void handleMessage(Message msg) {
												Utils.closeRequestDialog();
											}
										};
										handler.sendEmptyMessageDelayed(0, 500);
									}

									@Override
									public void callFailure() {
										// On failure the user sees no message, only the delayed
										// close of the dialog.
										StaLog.i("网络连接失败");
										Handler handler = new Handler() {
											@Override
											public void handleMessage(Message msg) {
												Utils.closeRequestDialog();
											}
										};
										handler.sendEmptyMessageDelayed(0, 500);
									}
								});
					}
					// 已经报名 点击取消报名
					else if ("1".equals(act_join_status)) {

						GlobalApplication.sendPost(
								"/commit.php/commit_cancel_act", params,
								new MyAsyncHttpResponseHandler() {

									@Override
									public void callSuccess(byte[] buff) {
										StaLog.i("取消报名结果:" + new String(buff));
										String result = GsonParser.getJsonValue(
												new String(buff), "result");
										String msg = GsonParser.getJsonValue(
												new String(buff), "msg");

										if ("1".equals(result)) {
											// Same guard as for joining: only a button that still
											// reads "cancel" is switched back to "join".
											if (act_btn
													.getText()
													.equals(getString(R.string.btn_unjoin_txt))) {

												act_btn.setText(R.string.btn_join_txt);
												act_join_status = "0";
												// 更新活动的签到状态和活动的参加人数
												updataJoinNumNSignStatue();
											}
											// 显示取消报名的dialog
											TipDialogWithPositive dialog = new TipDialogWithPositive(
													ActUnJoinActivity.this);
											// This dialog appears after every successful cancel,
											// whether or not the label was flipped.
											dialog.setMsgByRes(
													R.string.join_fail_txt)
													.show();

											Handler handler = new Handler() {
												@Override
												public void handleMessage(Message msg) {
													Utils.closeRequestDialog();

												}
											};
											handler.sendEmptyMessageDelayed(0,
													500);
										} else {
											TipDialogWithPositive dialog = new TipDialogWithPositive(
													ActUnJoinActivity.this);
											// On a rejected cancel, the server's msg text is
											// shown.
											dialog.setMsg(msg).show();

											Handler handler = new Handler() {
												@Override
												public void handleMessage(Message msg) {
													Utils.closeRequestDialog();
												}
											};
											handler.sendEmptyMessageDelayed(0,
													500);
										}

									}

									@Override
									public void callFailure() {
										StaLog.i("网络连接失败");
										Handler handler = new Handler() {
											@Override
											public void handleMessage(Message msg) {
												Utils.closeRequestDialog();
											}
										};
										handler.sendEmptyMessageDelayed(0, 500);
									}
								});
					}
				}

			}

		});

	}
}
