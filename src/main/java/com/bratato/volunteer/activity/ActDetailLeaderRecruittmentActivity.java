/*
 * Gives an activity leader a single cancel control for an activity that is still recruiting.
 * onCreate hides the control and lost-control rows, shows the no-sign row and labels its button
 * "cancel activity", then wires the click. A click posts the volunteer and activity ids to the
 * cancel endpoint. The JSON reply's "msg" is toasted, and a "result" of "1" replaces the no-sign
 * row with a "cancelled" status row.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.bratato.dialog.AlertDialogRewrite;
import com.bratato.dialog.TipDialogWithPositive;
import com.loopj.android.http.RequestParams;

public class ActDetailLeaderRecruittmentActivity extends
		ActDetailLeaderBaseActivity implements View.OnClickListener {

	AlertDialogRewrite dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		ll_act_control.setVisibility(View.GONE);
		ll_act_los_control.setVisibility(View.GONE);
		ll_act_control_nosign.setVisibility(View.VISIBLE);
		tv_act_control_1.setText("取消活动");
		// The listener is wired only after the visibility and label setup above.
		initListener();
		
	}

	@Override
	public void initListener() {
		super.initListener();
		ll_control_1.setOnClickListener(this);
	}

	/*
	 * 点击按钮控制
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_control_1:// 取消活动
			// No progress dialog is shown for this request, so nothing blocks further taps while
			// it is in flight.
			RequestParams cancleAct = new RequestParams();
			cancleAct.add("volunteer_id", volunteer_id);
			cancleAct.add("act_title_id", act_title_id);
			GlobalApplication.sendPost("/commit.php/commit_unpreocess_act",
					cancleAct, new MyAsyncHttpResponseHandler() {
						@Override
						public void callSuccess(byte[] response) {
							StaLog.i("活动取消结果:" + new String(response));
							String result = GsonParser.getJsonValue(
									new String(response), "result");
							String msg = GsonParser.getJsonValue(new String(
									response), "msg");
							Toast.makeText(
									ActDetailLeaderRecruittmentActivity.this,
									msg, Toast.LENGTH_SHORT).show();
							// Only "1" is treated as success; any other result shows the server's
							// msg in a dialog.
							if ("1".equals(result)) {
								new TipDialogWithPositive(
										ActDetailLeaderRecruittmentActivity.this)
										.setMsgByRes(R.string.act_cancle_txt)
										.show();

								// The no-sign row is hidden and the lost-control row is shown with
								// the "activity cancelled" text.
								ll_act_control_nosign.setVisibility(View.GONE);
								ll_act_los_control.setVisibility(View.VISIBLE);
								tv_act_losecontrol.setText("活动已取消");

							} else {
								new TipDialogWithPositive(
										ActDetailLeaderRecruittmentActivity.this)
										.setMsg(msg).show();
							}
						}

						@Override
						public void callFailure() {
							// A network failure only toasts; the panels stay as they were.
							Toast.makeText(application, "活动取消失败",
									Toast.LENGTH_SHORT).show();
						}
					});
			break;
		}

	}
}
