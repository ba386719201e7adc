/*
 * Gives an activity leader two controls, one to end and one to begin an activity. Each control
 * posts the activity id and a volunteer id to a server endpoint and shows a progress dialog while
 * waiting. The reply is read as JSON: its "msg" is always toasted, and a "result" of "1" switches
 * which control rows are visible and refreshes the sign-up count. onCreate must call initListener
 * before either control responds, and it starts the screen with the no-sign row showing.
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

public class ActDetailLeaderRecruitmentEndActivity extends
		ActDetailLeaderBaseActivity {
	 AlertDialogRewrite dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*
		 * 设置结束活动的部分
		 */
		initListener();

		// The no-sign row starts visible and the regular control row hidden; a successful begin
		// reverses this.
		ll_act_control_nosign.setVisibility(View.VISIBLE);
		ll_act_control.setVisibility(View.GONE);

	}

	@Override
	public void initListener() {
		super.initListener();
		// Both controls route to onClick below, after super.initListener() has registered the base
		// listeners.
		ll_control.setOnClickListener(this);
		ll_control_1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first, so its clicks keep working; ids not matched here fall
		// through to default and do nothing more.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_control: // 结束活动
			RequestParams endAct = new RequestParams();
			endAct.add("act_title_id", act_title_id);
			// The end request takes the volunteer id from the cached "id" entry, not from the
			// volunteer_id field the begin request uses.
			endAct.add("volunteer_id",
					"" + CacheHelper.getFromCacheAsString("id"));

			StaLog.i("act_title_id: " + act_title_id + " volunteer_id: "
					+ CacheHelper.getFromCacheAsString("id"));
			// Each callback closes this progress dialog, whether the request succeeds or fails.
			Utils.showRequestDialog(this, "正在结束活动");
			GlobalApplication.sendPost("/commit.php/commit_end_activity",
					endAct, new MyAsyncHttpResponseHandler() {
						@Override
						public void callSuccess(byte[] response) {
							StaLog.i("活动结束结果:" + new String(response) + "活动的id--"
									+ act_title_id);

							// The same response bytes are decoded twice, once for "result" and
							// once for "msg".
							String result = GsonParser.getJsonValue(
									new String(response), "result");
							String msg = GsonParser.getJsonValue(new String(
									response), "msg");
							Toast.makeText(application, msg, Toast.LENGTH_SHORT)
									.show();
							// Only the exact string "1" counts as success; any other result leaves
							// the panels unchanged, and the user sees only the toast.
							if ("1".equals(result)) {
								ll_act_control.setVisibility(View.GONE);
								ll_act_los_control.setVisibility(View.VISIBLE);
								tv_act_losecontrol.setText("活动已结束");
								new TipDialogWithPositive(
										ActDetailLeaderRecruitmentEndActivity.this)
										.setMsgByRes(R.string.act_has_end_txt)
										.show();

								// The sign-up count is refreshed with the same ids that were sent
								// in the end request.
								updataSignNum(act_title_id, ""
										+ CacheHelper.getFromCacheAsString("id"));
							}
							Utils.closeRequestDialog();
						}

						@Override
						public void callFailure() {
							Utils.closeRequestDialog();
							Toast.makeText(application, "活动结束失败",
									Toast.LENGTH_SHORT).show();
						}
					});
			break;
		case R.id.ll_control_1: // 开始活动
			RequestParams begin2End = new RequestParams();
			begin2End.add("act_title_id", act_title_id);
			begin2End.add("volunteer_id", volunteer_id);
			StaLog.i("act_title_id: " + act_title_id + "volunteer_id: "
					+ volunteer_id);
			Utils.showRequestDialog(ActDetailLeaderRecruitmentEndActivity.this,
					"正在开始");
			GlobalApplication.sendPost("/commit.php/commit_begin_activity",
					begin2End, new MyAsyncHttpResponseHandler() {
						@Override
						public void callSuccess(byte[] response) {
							StaLog.i("开始活动结果:" + new String(response));
							String result = GsonParser.getJsonValue(
									new String(response), "result");
							String msg = GsonParser.getJsonValue(new String(
									response), "msg");
							Toast.makeText(application, msg, Toast.LENGTH_SHORT)
									.show();
							// On success the control row is shown, the no-sign row is hidden and
							// the label reads "end activity".
							if ("1".equals(result)) {
								new TipDialogWithPositive(
										ActDetailLeaderRecruitmentEndActivity.this)
										.setMsgByRes(R.string.act_has_begin_txt)
										.show();

								// 普通——重新设置2个button
								ll_act_control.setVisibility(View.VISIBLE);
								ll_act_control_nosign
										.setVisibility(View.GONE);
								tv_act_control.setText("结束活动");
								updataSignNum(act_title_id, volunteer_id);
							} else {
								new TipDialogWithPositive(
										ActDetailLeaderRecruitmentEndActivity.this)
										.setMsg(msg).show();
							}
							Utils.closeRequestDialog();
						}

						@Override
						public void callFailure() {

							// A transport failure gives only a fixed toast, and the progress
							// dialog is closed after it.
							Toast.makeText(
									ActDetailLeaderRecruitmentEndActivity.this,
									"活动开始失败", Toast.LENGTH_SHORT).show();
							Utils.closeRequestDialog();
						}
					});
			break;
		default:
			break;
		}
	}
}
