/*
 * Shows an activity's details to a user who may not be logged in: the screen is first filled from
 * the launching intent's extras, then refreshed by a POST to the activity-detail endpoint.
 * onCreate must bind views in initView before initData writes to them and before initListener
 * attaches click handlers. The response is parsed into three beans, and their statuses are folded
 * into the shared act object, which the place and participant handlers later read. Subclasses call
 * onCreate and then restyle act_btn, relying on the views already being bound.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.Constants;
import com.valmevik.util.GsonParser;
import com.valmevik.util.ImageHelper;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.bratato.bean.Act;
import com.bratato.bean.ActApplyBean;
import com.bratato.bean.ActBean;
import com.bratato.bean.ActContentBean;
import com.bratato.bean.VolunteerBean;
import com.bratato.dialog.AlertDialogRewrite;
import com.bratato.dialog.PhoneDialog;
import com.loopj.android.http.RequestParams;

/**
 * 活动详情,没有登录前的活动详情Activity
 * 
 */
public class ActBaseDetailActivity extends BaseDetailActivity{

	protected TextView tv_time_to;
	protected TextView tv_time_from;
	protected TextView tv_place;
	protected TextView tv_join_num;
	protected TextView tv_title;
	protected TextView tv_act_content;
	protected TextView tv_leader_phone;
	protected TextView tv_leader_name;
	protected ImageView iv_leader_img;
	/**
	 * Protected so subclasses can restyle it after super.onCreate; the server response may later
	 * change its text again when the sign status matches ACT_SIGN_IN or ACT_SIGN_OUT.
	 */
	protected Button act_btn;
	protected RelativeLayout rl_num_part;
	
	// intent 参数
	public String act_title_id;
	public String act_charger_id;
	private String act_lng;
	private String act_lat;
	private String act_thumb;		//活动主题图片
	public String act_content;
	public String act_join_status;
	public String act_charge_auth;

	public VolunteerBean volunteerBean;
	public ActBean actBean;
	public ActApplyBean actApplyBean;
	/**
	 * Updated only by a successful response, so click handlers read whatever it held before that
	 * response arrived.
	 */
	public Act act = new Act();
	
	public ActContentBean actContentBean;
	/**
	 * Copies of act's join and sign statuses, left at 0 until a response has been parsed.
	 */
	public int actJoinStatus;
	public int actSignStatus;
	

	
	private RelativeLayout rl_act_place;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_detail);

		initView();
		initData();
		initListener();
	}

	public void initView() {

		act_btn = (Button) findViewById(R.id.act_btn);
		rl_num_part = (RelativeLayout) findViewById(R.id.rl_num_part);
		tv_time_to = (TextView) findViewById(R.id.tv_time_to);
		tv_time_from = (TextView) findViewById(R.id.tv_time_from);
		tv_place = (TextView) findViewById(R.id.tv_place);
		tv_join_num = (TextView) findViewById(R.id.tv_join_num);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_act_content = (TextView) findViewById(R.id.tv_act_content);
		tv_leader_phone = (TextView) findViewById(R.id.tv_leader_phone);
		tv_leader_name = (TextView) findViewById(R.id.tv_leader_name);
		iv_leader_img = (ImageView) findViewById(R.id.iv_leader_img);

		rl_act_place = (RelativeLayout) findViewById(R.id.rl_act_place);
	}

	
	private void initListener() {

		//活动地点
		rl_act_place.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActBaseDetailActivity.this,
						ActDetaillMaplActivity.class);

				intent.putExtra("act_title_id", act_title_id);
				intent.putExtra("act_charger_id", act_charger_id);
				intent.putExtra("act_lng", act_lng);
				intent.putExtra("act_lat", act_lat);
				// Title, description, times and thumbnail are copied straight from this screen's
				// own intent; the description travels under the key act_desc though it arrived as
				// act_content.
				intent.putExtra("act_title", getIntent().getStringExtra("act_title"));
				intent.putExtra("act_desc", getIntent().getStringExtra("act_content"));
				intent.putExtra("act_time_from", getIntent().getStringExtra("act_time_from"));
				intent.putExtra("act_time_to", getIntent().getStringExtra("act_time_to"));
				intent.putExtra("act_thumb", getIntent().getStringExtra("act_thumb"));
				StaLog.i("ActDetailLeaderBaseActivity  act_thumb "+act_thumb);
				// Appending an empty string turns the stats value into a String extra, so the map
				// screen has to read it as a string.
				intent.putExtra("actStats", act.getActStats() + "");
				intent.putExtra("act_charge_auth", act.getAct_charge_auth());
				intent.putExtra("act_join_status", act.getAct_join_status());
				intent.putExtra("act_sign_status", act.getAct_sign_status());

				startActivity(intent);
			}
		});

		//活动人员
		rl_num_part.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Only a cached login flag of exactly "1" counts as logged in; any other value,
				// including none, opens the login prompt instead.
				if ("1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
				
					// The contact list opens only when act's charge auth is "1"; otherwise a
					// one-button dialog reports the missing permission and closes only through its
					// button.
					if ("1".equals(act.act_charge_auth)) {
						Intent intent = new Intent(ActBaseDetailActivity.this,
								ContactListActivity.class);
						intent.putExtra("act_title_id", act_title_id);
						startActivity(intent);

					} else {

						final AlertDialogRewrite dialog = new AlertDialogRewrite(
								ActBaseDetailActivity.this);

						dialog.setTitle("提示").setMsg("你没有查看的权限")
								.removeNegative();
						dialog.setCanceledOnTouchOutside(false);
						dialog.setOnPositiveListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();

					}
				} else {
					Utils.isGoLoginDialogShow(ActBaseDetailActivity.this);
				}

			}

		});

		// 拨打电话
		tv_leader_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Dials whatever text the phone view currently shows, which initData took from the
				// leader_phone extra.
				new PhoneDialog(ActBaseDetailActivity.this,
						tv_leader_phone.getText().toString()).show();

			}
		});

	}

	private void initData() {

		// Any exception while filling views or starting the refresh is printed and swallowed, so
		// the screen still opens with the fields set so far.
		try {
			Intent intent = getIntent();
			tv_leader_phone.setText(intent.getStringExtra("leader_phone"));
			tv_time_to.setText(intent.getStringExtra("act_time_to"));
			tv_time_from.setText(intent.getStringExtra("act_time_from"));
			tv_place.setText(intent.getStringExtra("act_place"));
			tv_title.setText(intent.getStringExtra("act_title"));
			tv_join_num.setText(intent.getStringExtra("act_joined_num"));
			tv_act_content.setText(getIntent().getStringExtra("act_content"));
			tv_leader_name.setText(intent.getStringExtra("volunteer_real_name"));

			act_charger_id = intent.getStringExtra("act_charger_id");
			// getIntExtra defaults to 0, so id 42 becomes "42" and a missing id becomes "0"; this
			// string is sent as act_title_id.
			act_title_id = intent.getIntExtra("id", 0) + "";

			act_lng = intent.getStringExtra("act_lng");
			act_lat = intent.getStringExtra("act_lat");

			// Runs last so the request uses the ids read just above.
			updataJoinNumNSignStatue();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts the activity and charger ids with the cached volunteer id; the handler parses three
	 * JSON objects from the same response, then updates act, the join count, the leader image and
	 * act_btn.
	 */
	public void updataJoinNumNSignStatue() {

		RequestParams params = new RequestParams();
		params.add("act_title_id", act_title_id);
		params.add("act_charger_id", act_charger_id);
		params.add("volunteer_id", CacheHelper.getFromCacheAsString("id") + "");

		GlobalApplication.sendPost("/api.php/get_activity_detail", params,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] response) {
						try {

							StaLog.i("ActBaseDetailActivity ===== "
									+ " act_charger_id " + act_charger_id
									+ " act_title_id " + act_title_id);

							// 报名信息
							actApplyBean = GsonParser.getSpecify2Obj(
									new String(response), "act_apply",
									new ActApplyBean());
							// 志愿者资料
							volunteerBean = GsonParser.getSpecify2Obj(
									new String(response), "act_charger",
									new VolunteerBean());
							// 活动内容
							actBean = GsonParser.getSpecify2Obj(new String(
									response), "act_title", new ActBean());
							
							// Integer.parseInt throws on a non-numeric process status, which skips
							// the rest of the handler and shows the failure toast.
							if (actBean != null) {
								act.setActStats(Integer.parseInt(actBean
										.getAct_process_status()));
								act.setJoined_num(actBean.getAct_joined_num());
							}

							if (actApplyBean != null) {
								act.setAct_join_status(Integer
										.parseInt(actApplyBean
												.getAct_join_status()));
								act.setAct_sign_status(Integer
										.parseInt(actApplyBean
												.getAct_sign_status()));
							} else { // 未登录的
								act.setAct_join_status(0);
								act.setAct_sign_status(0);
							}

							// 头像处理
							ImageHelper.loadImg(
									volunteerBean.getVolunteer_icon(),
									iv_leader_img, R.drawable.login_user);

							// The server count replaces the intent value only when present.
							if (act.getJoined_num() != null) {
								tv_join_num.setText(act.getJoined_num() + "");
							} 
							actJoinStatus = act.getAct_join_status();
							actSignStatus = act.getAct_sign_status();

							// Only these two sign statuses change the button; any other value
							// keeps the label from the layout or from a subclass.
							if (actSignStatus == Constants.ACT_SIGN_IN) { // 扫描签进

								act_btn.setText("扫描签出");

							} else if (actSignStatus == Constants.ACT_SIGN_OUT) { // 已签出

								act_btn.setText("已签出");
								act_btn.setBackgroundResource(R.drawable.btn_gray);

							}

						} catch (Exception e) {
							// Parsing or view errors show this short toast; callFailure shows a
							// different message when the request itself fails.
							Toast.makeText(ActBaseDetailActivity.this, "加载失败",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}

					}

					@Override
					public void callFailure() {
						Toast.makeText(ActBaseDetailActivity.this, "数据加载失败",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

}
