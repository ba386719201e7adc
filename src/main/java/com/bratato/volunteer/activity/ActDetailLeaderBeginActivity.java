/*
 * Leader screen for an activity in progress: it shows the control row labelled to end the activity
 * and posts the end request when ll_control is clicked. On result "1" it switches to the ended row
 * and refreshes the details.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;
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

public class ActDetailLeaderBeginActivity extends ActDetailLeaderBaseActivity {

	AlertDialogRewrite dialog;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ll_act_control.setVisibility(View.VISIBLE);
		ll_act_control_nosign.setVisibility(View.GONE);
		ll_act_los_control.setVisibility(View.GONE);
		tv_act_control.setText("结束活动");

		// The base onCreate already dispatches to this override, so this second call only
		// reassigns the same listeners.
		initListener();

	}

	@Override
	public void initListener() {
		super.initListener();
		ll_control.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The shared ids are handled by the base first; ll_control is not among them.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_control:
			RequestParams params = new RequestParams();
			params.add("act_title_id", act_title_id);
			params.add("volunteer_id",
					CacheHelper.getFromCacheAsString("id") + "");
			// The progress dialog is closed in both the success and the failure callback.
			Utils.showRequestDialog(ActDetailLeaderBeginActivity.this,
					"正在结束中");
			GlobalApplication.sendPost("/commit.php/commit_end_activity",
					params, new MyAsyncHttpResponseHandler() {
						@Override
						public void callSuccess(byte[] response) {
							StaLog.i("结束活动结果:" + new String(response));
							String result = GsonParser.getJsonValue(
									new String(response), "result");
							String msg=GsonParser.getJsonValue(new String(response),"msg");
							Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
							
							// Only result "1" hides the control rows; otherwise the server's msg
							// is shown again in a dialog.
							if ("1".equals(result)) {
								new TipDialogWithPositive(ActDetailLeaderBeginActivity.this)
										.setMsgByRes(R.string.act_ended_txt)
										.show();
								ll_act_control_nosign.setVisibility(View.GONE);
								ll_act_control.setVisibility(View.GONE);
								ll_act_los_control.setVisibility(View.VISIBLE);
								tv_act_losecontrol.setText("活动已结束");
								// This refresh passes the cached user id as the charger id.
								updataSignNum(act_title_id,
										CacheHelper
												.getFromCacheAsString("id"));

							} else {
								new TipDialogWithPositive(ActDetailLeaderBeginActivity.this).setMsg(msg).show();
							}
							Utils.closeRequestDialog();

						}

						@Override
						public void callFailure() {
							Utils.closeRequestDialog();
							Toast.makeText(ActDetailLeaderBeginActivity.this,
									"活动结束失败", Toast.LENGTH_SHORT).show();
						}
					});
			break;

		default:
			break;
		}
	}

}
