/*
 * Shows an activity's details to its leader and lets the leader scan volunteers' codes to sign
 * them in or out. onCreate binds the views, wires the clicks, fills the views from Intent extras
 * and then refreshes from the server through updataSignNum, which also fills the shared Act model
 * and the sign counters. The scan buttons set msgId and start CaptureActivity. onActivityResult
 * posts the scanned id through postScanResult, which on result "1" refreshes the counts again and,
 * after a sign-out, opens ActScoreActivity.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.Constants;
import com.valmevik.util.GsonParser;
import com.valmevik.util.LogUtil;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.bratato.bean.Act;
import com.bratato.bean.ActApplyBean;
import com.bratato.bean.ActBean;
import com.bratato.bean.ActContentBean;
import com.bratato.bean.VolunteerBean;
import com.bratato.dialog.PhoneDialog;
import com.bratato.dialog.TipDialogWithPositive;
import com.loopj.android.http.RequestParams;
import com.zxing.activity.CaptureActivity;

/**
 * Subclasses run their code after super.onCreate, so every protected view is already bound when
 * they decide which of ll_act_control, ll_act_control_nosign and ll_act_los_control is visible.
 */
public class ActDetailLeaderBaseActivity extends BaseDetailActivity implements
		View.OnClickListener {

	protected LinearLayout ll_act_control;
	protected LinearLayout ll_los_control;
	protected LinearLayout ll_act_los_control;
	protected LinearLayout ll_act_control_nosign;

	private RelativeLayout rl_place;

	protected LinearLayout ll_scanner_in;
	protected LinearLayout ll_scanner_out;

	protected RelativeLayout rl_num_part;

	/**
	 * Held as a String because it is sent as a request parameter; it is built from the int extra
	 * "id".
	 */
	protected String act_title_id;
	protected String act_charger_id;
	protected String volunteer_id;
	protected LinearLayout ll_control_1;
	protected LinearLayout ll_control;

	protected TextView tv_title;
	protected TextView tv_time_from;
	protected TextView tv_time_to;
	protected TextView tv_place;
	protected TextView tv_join_num;
	protected TextView tv_scanin_num;
	protected TextView tv_scanout_num;
	protected TextView tv_scanin_num_gray;
	protected TextView tv_scanout_num_gray;

	protected TextView tv_act_control;

	protected TextView tv_act_control_1;
	protected TextView tv_act_losecontrol;

	protected ImageView iv_leader_img;
	protected TextView tv_leader_name;
	protected TextView tv_org_leader_phone;
	protected TextView tv_act_content_detail;

	private String scannInResultOfId;

	private ActBean actBean;
	private ActApplyBean actApplyBean;
	private ActContentBean actContentBean;
	private VolunteerBean volunteerBean;

	/**
	 * Pieces of the scan text split on "/"; element 0 is the volunteer id that gets posted. The
	 * sign-out callback in postScanResult reads realSignOutResults[0] again, so it must be set
	 * before that post.
	 */
	private String[] realSignInResults;
	private String[] realSignOutResults;
	/**
	 * Taken from the launch Intent; later server refreshes write the text views directly and leave
	 * these ints unchanged.
	 */
	protected int scannInNum = 0;
	protected int scannOutNum = 0;
	private String act_lng;
	private String act_lat;
	private String act_title;
	private String act_time_to;
	private String act_time_from;
	private String act_place;
	private String act_desc;
	private String act_thumb;
	private String act_leader_phone;
	private String act_charge_auth;
	/**
	 * Model that each updataSignNum response fills in; the same instance is reused, so each
	 * refresh overwrites its fields.
	 */
	private Act act = new Act();
	private String scannOutResultOfId;

	/**
	 * Set by the scan buttons before CaptureActivity starts; onActivityResult reads it to tell
	 * sign-in from sign-out, since both use SCANNIN_GREQUEST_CODE.
	 */
	public int msgId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_detail_leader_basic);
		StaLog.i("ActDetailLeaderBaseActivity  "+getClass().getSimpleName());
		// Order matters: initListener needs the views initView binds, and initData writes text
		// into them.
		initView();
		initListener();
		initData();
	}

	protected void initView() {
		rl_place = (RelativeLayout) findViewById(R.id.rl_place);
		ll_act_control = (LinearLayout) findViewById(R.id.ll_act_control);
		ll_act_los_control = (LinearLayout) findViewById(R.id.ll_act_los_control);
		// ll_act_control_nosign is bound to R.id.ll_act_control_1, not to an id of its own name.
		ll_act_control_nosign = (LinearLayout) findViewById(R.id.ll_act_control_1);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time_from = (TextView) findViewById(R.id.tv_time_from);
		tv_time_to = (TextView) findViewById(R.id.tv_time_to);
		tv_place = (TextView) findViewById(R.id.tv_place);
		tv_join_num = (TextView) findViewById(R.id.tv_join_num);
		tv_scanin_num = (TextView) findViewById(R.id.tv_scanin_num);
		tv_scanout_num = (TextView) findViewById(R.id.tv_scanout_num);
		tv_scanin_num_gray = (TextView) findViewById(R.id.tv_scanin_num_gray);
		tv_scanout_num_gray = (TextView) findViewById(R.id.tv_scanout_num_gray);
		tv_act_control = (TextView) findViewById(R.id.tv_act_control);
		tv_act_control_1 = (TextView) findViewById(R.id.tv_act_control_1);
		tv_act_losecontrol = (TextView) findViewById(R.id.tv_act_losecontrol);

		ll_control = (LinearLayout) findViewById(R.id.ll_control);
		ll_control_1 = (LinearLayout) findViewById(R.id.ll_control_1);
		ll_los_control = (LinearLayout) findViewById(R.id.ll_los_control);

		iv_leader_img = (ImageView) findViewById(R.id.iv_leader_img);
		tv_leader_name = (TextView) findViewById(R.id.tv_leader_name);
		tv_org_leader_phone = (TextView) findViewById(R.id.tv_org_leader_phone);
		tv_act_content_detail = (TextView) findViewById(R.id.tv_act_content_detail);

		ll_scanner_in = (LinearLayout) findViewById(R.id.ll_scanner_in);
		ll_scanner_out = (LinearLayout) findViewById(R.id.ll_scanner_out);
		rl_num_part = (RelativeLayout) findViewById(R.id.rl_num_part);

	}

	/**
	 * Subclasses override this and call super; setting a listener again just replaces the previous
	 * one.
	 */
	protected void initListener() {

		ll_scanner_in.setOnClickListener(this);
		ll_scanner_out.setOnClickListener(this);
		rl_num_part.setOnClickListener(this);
		rl_place.setOnClickListener(this);
		tv_org_leader_phone.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		act_charger_id = intent.getStringExtra("act_charger_id");
		// A missing "id" extra falls back to 0, which gives the string "0".
		act_title_id = intent.getIntExtra("id", 0) + "";
		volunteer_id = intent.getStringExtra("volunteer_id");
		act_title = intent.getStringExtra("act_title");
		act_time_to = intent.getStringExtra("act_time_to");
		act_time_from = intent.getStringExtra("act_time_from");
		act_place = intent.getStringExtra("act_place");
		act_desc = intent.getStringExtra("act_content");
		act_lng = intent.getStringExtra("act_lng");
		act_lat = intent.getStringExtra("act_lat");
		act_leader_phone = intent.getStringExtra("leader_phone");
		act_desc = intent.getStringExtra("act_content");
		StaLog.i("act_charger_id " + act_charger_id + " act_title_id "
				+ act_title_id);

		StaLog.i("act_thumb  " + act_thumb);
		tv_time_to.setText(act_time_to);
		tv_time_from.setText(act_time_from);
		tv_place.setText(act_place);
		tv_title.setText(act_title);
		tv_join_num.setText(intent.getStringExtra("act_joined_num"));

		tv_leader_name.setText(intent.getStringExtra("volunteer_real_name"));
		tv_org_leader_phone.setText(act_leader_phone);
		tv_act_content_detail.setText(act_desc);
		// Both counts are parsed in one try. If the sign-out extra is missing or not numeric,
		// parseInt throws, the sign-in parse and all four setText calls are skipped, and both
		// counts stay 0.
		try {
			scannOutNum = Integer
					.parseInt(intent.getStringExtra("act_signout_num"));
			scannInNum = Integer
					.parseInt(intent.getStringExtra("act_sign_num"));
			tv_scanin_num.setText(scannInNum + "");
			tv_scanout_num.setText(scannOutNum + "");
			tv_scanin_num_gray.setText(scannInNum + "");
			tv_scanout_num_gray.setText(scannOutNum + "");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// The first refresh uses the charger id from the Intent; later refreshes pass the cached
		// "id" instead.
		updataSignNum(act_title_id, act_charger_id);
	}

	@Override
	public void onClick(View v) {
		// Subclasses call super.onClick first and then handle their own ids; ids not listed here
		// fall through.
		switch (v.getId()) {
		case R.id.rl_num_part:
			Intent intent2 = new Intent(ActDetailLeaderBaseActivity.this,
					ContactListActivity.class);
			intent2.putExtra("act_title_id", act_title_id);
			startActivity(intent2);

			break;
		case R.id.ll_scanner_in:
			// Both scan buttons use the same request code, so msgId is the only thing that tells
			// onActivityResult which kind of scan this was.
			msgId = R.string.sign_in_success_txt;
			Intent intent0 = new Intent(ActDetailLeaderBaseActivity.this,
					CaptureActivity.class);
			startActivityForResult(intent0, Constants.SCANNIN_GREQUEST_CODE);
			break;
		case R.id.ll_scanner_out:
			msgId = R.string.sign_out_success_txt;
			Intent intent1 = new Intent(ActDetailLeaderBaseActivity.this,
					CaptureActivity.class);
			startActivityForResult(intent1, Constants.SCANNIN_GREQUEST_CODE);
			break;

		case R.id.rl_place:
			Intent intent = new Intent(ActDetailLeaderBaseActivity.this,

			ActDetaillMaplActivity.class);
			intent.putExtra("act_title_id", act_title_id);
			intent.putExtra("act_charger_id", act_charger_id);
			intent.putExtra("act_title", act_title);
			intent.putExtra("act_time_to", act_time_to);
			intent.putExtra("act_time_from", act_time_from);
			intent.putExtra("act_place", act_place);
			// act_thumb is only set once an updataSignNum response with an act_title section has
			// been parsed; before that it is null.
			intent.putExtra("act_thumb", act_thumb);
			intent.putExtra("act_desc", act_desc);
			intent.putExtra("act_lng", act_lng);
			intent.putExtra("act_lat", act_lat);
			startActivity(intent);
			break;
		case R.id.tv_org_leader_phone:
			LogUtil.i("ActDetailLeaderBaseActivity", "ActDetailLeaderBaseActivity---"
					+ tv_org_leader_phone.getText().toString());
			new PhoneDialog(ActDetailLeaderBaseActivity.this, tv_org_leader_phone.getText().toString()).show();
		}

	}

	/**
	 * Sends the activity id and the scanned volunteer id to url. The follow-up is chosen by
	 * comparing url with literal paths, so these must match the strings passed in
	 * onActivityResult.
	 */
	private void postScanResult(final String url, String scannResult) {
		RequestParams params1 = new RequestParams();
		params1.add("act_title_id", act_title_id);
		params1.add("volunteer_id", scannResult);
		GlobalApplication.sendPost(url, params1, new MyAsyncHttpResponseHandler() {
			@Override
			public void callSuccess(byte[] response) {
				StaLog.i("扫描返回结果为：" + new String(response));
				String msg = GsonParser.getJsonValue(new String(response), "msg");
				String result = GsonParser.getJsonValue(new String(response), "result");
				// Result "1" means success. Both kinds of scan then refresh the counts; a sign-out
				// also opens the scoring screen for the volunteer who signed out.
				if ("1".equals(result) && "/commit.php/commit_signin_act".equals(url)) {
					updataSignNum(act_title_id,
							CacheHelper.getFromCacheAsString("id") + "");
					GlobalApplication.isPersonInfoChanged = true;
				} else if ("1".equals(result)
						&& "/commit.php/commit_signout_act".equals(url)) {
					updataSignNum(act_title_id,
							CacheHelper.getFromCacheAsString("id") + "");
					Intent intent = new Intent(ActDetailLeaderBaseActivity.this,
							ActScoreActivity.class);
					intent.putExtra("volunteer_id", realSignOutResults[0]);
					intent.putExtra("act_title_id", act_title_id);
					startActivity(intent);
					GlobalApplication.isPersonInfoChanged = true;
				}
				// The server's msg is shown whatever the result.
				Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void callFailure() {
				Toast.makeText(application, "连接网络失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Reloads the activity detail. volunteer_id is the cached "id" when "is_logined" is "1", and
	 * "0" otherwise, so the server answers for the current user.
	 */
	public void updataSignNum(String act_title_id, String act_charger_id) {
		RequestParams params = new RequestParams();
		params.add("act_title_id", act_title_id);
		params.add("act_charger_id", act_charger_id);

		StaLog.i("ActDetailLeaderBaseActivity   act_title_id " + act_title_id
				+ " act_charger_id " + act_charger_id);
		if ("1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
			params.add("volunteer_id", CacheHelper.getFromCacheAsString("id")
					+ "");
		} else {
			params.add("volunteer_id", "0");
		}
		GlobalApplication.sendPost("/api.php/get_activity_detail", params,
				new MyAsyncHttpResponseHandler() {
					@Override
					public void callSuccess(byte[] response) {
						StaLog.i("ActDetailLeaderBaseActivity===  "
								+ new String(response));
						try {

							// Four sections are read from the same JSON, and each may come back
							// null; later steps check each one before use.
							actContentBean = GsonParser.getSpecify2Obj(
									new String(response), "act_content",
									new ActContentBean());
							actApplyBean = GsonParser.getSpecify2Obj(
									new String(response), "act_apply",
									new ActApplyBean());
							volunteerBean = GsonParser.getSpecify2Obj(
									new String(response), "act_charger",
									new VolunteerBean());

							actBean = GsonParser.getSpecify2Obj(new String(
									response), "act_title", new ActBean());

							if (actBean != null) {
								act_thumb = actBean.getAct_pic();

								act.setSignInNum(actBean.getAct_sign_num());
								act.setSignOutNum(actBean.getAct_signout_num());
								// A null or non-numeric status makes parseInt throw. The catch
								// below then shows the failure toast, and every Act field after
								// this point keeps its old value.
								act.setActStats(Integer.parseInt(actBean
										.getAct_process_status()));
								act.setJoined_num(actBean.getAct_joined_num());

							}
							act_charge_auth = GsonParser.getJsonValue(
									new String(response), "act_charge_auth");
							// act_charge_auth is parsed with no null check, so a response without
							// it also ends up in the catch.
							act.setAct_charge_auth(Integer
									.parseInt(act_charge_auth));

							if (actContentBean != null) {
								act.setContent(actContentBean.getAct_content());
							}
							if (volunteerBean != null) {
								act.setVolunteer_real_name(volunteerBean
										.getVolunteer_real_name());
								act.setLeaderPhone(volunteerBean
										.getVolunteer_phone());
							}

							if (actApplyBean != null) {
								act.setAct_join_status(Integer
										.parseInt(actApplyBean
												.getAct_join_status()));
								act.setAct_sign_status(Integer
										.parseInt(actApplyBean
												.getAct_sign_status()));
							} else {
								// With no act_apply section, the current user counts as not joined
								// and not signed, both stored as 0.
								act.setAct_join_status(0);
								act.setAct_sign_status(0);
							}

							// Only non-null counts replace the text. Both the normal and the gray
							// views are updated, so whichever row a subclass shows stays current.
							if (act.getSignInNum() != null) {
								tv_scanin_num.setText(act.getSignInNum());
								tv_scanin_num_gray.setText(act.getSignInNum());
							}
							if (act.getSignOutNum() != null) {
								tv_scanout_num.setText(act.getSignOutNum());
								tv_scanout_num_gray
										.setText(act.getSignOutNum());
							}
							// If the act_charger section is missing, this call throws, and the
							// catch shows the failure toast even though the counts above were
							// already updated.
							Utils.loadImage(iv_leader_img,
									R.drawable.login_user,
									volunteerBean.getVolunteer_icon(), 60, 60,
									ActDetailLeaderBaseActivity.this);

						} catch (Exception e) {
							Toast.makeText(ActDetailLeaderBaseActivity.this,
									"加载失败", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}

					}

					@Override
					public void callFailure() {
						Toast.makeText(ActDetailLeaderBaseActivity.this,
								"数据加载失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Constants.SCANNIN_GREQUEST_CODE:
			if (resultCode == RESULT_OK) {
				if (msgId == R.string.sign_in_success_txt) {
					// This dialog appears as soon as the scan returns, before the server has
					// answered the post.
					new TipDialogWithPositive(ActDetailLeaderBaseActivity.this)
							.setMsgByRes(msgId)
							.show();
					try {
						scannInResultOfId = data.getStringExtra("result");
						// For example, "123/abc" splits to ["123", "abc"] and "123" is posted;
						// text with no "/" is posted whole.
						realSignInResults = scannInResultOfId.split("/");
						StaLog.i("扫描签入结果======" + realSignInResults[0]);
						postScanResult("/commit.php/commit_signin_act",
								realSignInResults[0]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Any msgId other than the sign-in one is treated as a sign-out, and no tip
					// dialog is shown first.
					scannOutResultOfId = data.getStringExtra("result");
					realSignOutResults = scannOutResultOfId.split("/");
					StaLog.i("扫描签出结果======" + realSignOutResults[0]);
					postScanResult("/commit.php/commit_signout_act",
							realSignOutResults[0]);
				}
			}
			break;

		default:
			break;
		}
	}

}
