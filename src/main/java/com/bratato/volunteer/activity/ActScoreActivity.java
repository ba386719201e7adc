/*
 * Lets a user rate one volunteer's part in an activity with one to five stars and a text comment,
 * then posts that rating. onCreate reads the volunteer and activity ids from the launching Intent,
 * binds the views, wires one shared click listener, and fetches the volunteer's profile and served
 * time to fill the header. Star taps only repaint the five images and store the chosen score in
 * act_star. Nothing is sent until the publish button is tapped, which posts the comment, the star
 * count and both ids together, and closes the screen when the server answers result 1.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.GsonParser;
import com.valmevik.util.ImageHelper;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.bratato.bean.ActApplyBeanAbstract;
import com.bratato.bean.VolunteerBeanAbstract;
import com.loopj.android.http.RequestParams;

/**
 * 活动评分
 */
public class ActScoreActivity extends BaseDetailActivity implements
		View.OnClickListener {
	// 声明控件
	private int[] iv_score_ids = { R.id.iv_score_0, R.id.iv_score_1,
			R.id.iv_score_2, R.id.iv_score_3, R.id.iv_score_4 };

	/**
	 * The five star views, filled in initView from iv_score_ids in the same order, so index 0 is
	 * the lowest score.
	 */
	private ImageView iv_score0;

	private ImageView iv_score1;

	private ImageView iv_score2;

	private ImageView iv_score3;

	private ImageView iv_score4;

	private EditText et_comment;

	private String volunteer_id;

	private String act_title_id;

	private String appraise_content;

	/**
	 * Score sent on publish, kept as a string from "1" to "5"; it stays "1" until a star is
	 * tapped.
	 */
	private String act_star = "1";

	private String volunteer_icon;

	private String volunteer_real_name;
	
	private String volunteer_nick_name;

	private String id;



	/** 头像 */
	private ImageView iv_portrait;

	/**
	 * Served time taken from the act_apply part of the profile response and shown in
	 * tv_serve_time.
	 */
	private String act_serv_time;
	/** 服务时长 */
	private TextView tv_serve_time, tv_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place when the base class's
		// onCreate runs; tv_title and tv_add used here come from the base class.
		setContentView(R.layout.act_score);
		super.onCreate(savedInstanceState);
		// 资源id
		tv_title.setText(R.string.act_score_title_txt);
		// 传递过来的id
		volunteer_id = getIntent().getStringExtra("volunteer_id");
		// These two ids key both the profile fetch and the rating post.
		act_title_id = getIntent().getStringExtra("act_title_id");
		// 显示确认按钮
		showAddBtn("发布");
		// 初始化控件
		initView();
		// 设置监听器
		initListener();
		// 联网获取数据
		initNetData();
	}

	/**
	 * Fetches the applicant's info, sending the volunteer id as act_applyer_id. The response body
	 * is parsed twice: the "volunteer" object fills the name and portrait, and the "act_apply"
	 * object fills the served time. Either part is skipped when it parses to null, and a failure
	 * leaves the header as the layout drew it.
	 */
	private void initNetData() {
		RequestParams params = new RequestParams();
		params.add("act_applyer_id", volunteer_id);
		params.add("act_title_id", act_title_id);
		StaLog.i("  act_applyer_id  " + volunteer_id + "  act_title_id  "
				+ act_title_id);
		GlobalApplication.sendPost("/api.php/get_applyer_info", params,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] buff) {
						StaLog.i("个人信息" + new String(buff));
						VolunteerBeanAbstract bean = GsonParser
								.getSpecify2Obj(new String(buff), "volunteer",
										new VolunteerBeanAbstract());

						ActApplyBeanAbstract applyBean = GsonParser
								.getSpecify2Obj(new String(buff), "act_apply",
										new ActApplyBeanAbstract());

						if (bean != null) {
							volunteer_icon = bean.getVolunteer_icon();
							StaLog.i("volunteer_icon  " + volunteer_icon);
							volunteer_real_name = bean.getVolunteer_real_name();
							volunteer_nick_name = bean.getVolunteer_nick_name();
							id = bean.getId();

							// Only the nick name is shown; the real name is stored but not
							// displayed.
							tv_name.setText(volunteer_nick_name);
						
							// loading_img is the placeholder shown while the portrait loads.
							ImageHelper.loadImg(volunteer_icon, iv_portrait,
									R.drawable.loading_img);
						}

						if (applyBean != null) {
							act_serv_time = applyBean.getAct_serv_time();

							tv_serve_time.setText(act_serv_time);
						}
					}

					@Override
					public void callFailure() {

					}
				});

	}

	/**
	 * All five stars and the publish button share this activity's onClick, which tells them apart
	 * by view id.
	 */
	private void initListener() {
		iv_score0.setOnClickListener(this);
		iv_score1.setOnClickListener(this);
		iv_score2.setOnClickListener(this);
		iv_score3.setOnClickListener(this);
		iv_score4.setOnClickListener(this);
		tv_add.setOnClickListener(this);
	}

	private void initView() {
		iv_score0 = ((ImageView) findViewById(iv_score_ids[0]));
		iv_score1 = ((ImageView) findViewById(iv_score_ids[1]));
		iv_score2 = ((ImageView) findViewById(iv_score_ids[2]));
		iv_score3 = ((ImageView) findViewById(iv_score_ids[3]));
		iv_score4 = ((ImageView) findViewById(iv_score_ids[4]));
		et_comment = (EditText) findViewById(R.id.et_comment);

		iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_serve_time = (TextView) findViewById(R.id.tv_serve_time);
	}

	/**
	 * Tapping star n (0-based) paints stars 0..n with score_0 and the rest with score_1, then sets
	 * act_star to n+1. For example, tapping iv_score_2 fills stars 0-2, clears 3-4 and stores "3",
	 * so score_0 is the filled look.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Lowest score: only the first star is filled.
		case R.id.iv_score_0:
			iv_score0.setImageResource(R.drawable.score_0);
			for (int i = 1; i < 5; i++) {
				ImageView imageView = ((ImageView) findViewById(iv_score_ids[i]));
				imageView.setImageResource(R.drawable.score_1);
			}
			act_star = "1";
			break;
		case R.id.iv_score_1:
			for (int i = 0; i < 2; i++) {
				ImageView imageView = ((ImageView) findViewById(iv_score_ids[i]));
				imageView.setImageResource(R.drawable.score_0);
			}
			for (int i = 2; i < 5; i++) {
				ImageView imageView = ((ImageView) findViewById(iv_score_ids[i]));
				imageView.setImageResource(R.drawable.score_1);
			}
			act_star = "2";
			break;
		case R.id.iv_score_2:
			for (int i = 0; i < 3; i++) {
				ImageView imageView = ((ImageView) findViewById(iv_score_ids[i]));
				imageView.setImageResource(R.drawable.score_0);
			}
			for (int i = 3; i < 5; i++) {
				ImageView imageView = ((ImageView) findViewById(iv_score_ids[i]));
				imageView.setImageResource(R.drawable.score_1);
			}
			act_star = "3";
			break;
		case R.id.iv_score_3:
			for (int i = 0; i < 4; i++) {
				ImageView imageView = ((ImageView) findViewById(iv_score_ids[i]));
				imageView.setImageResource(R.drawable.score_0);
			}
			for (int i = 4; i < 5; i++) {
				ImageView imageView = ((ImageView) findViewById(iv_score_ids[i]));
				imageView.setImageResource(R.drawable.score_1);
			}
			act_star = "4";
			break;
		// Top score: all five are filled, so no clearing loop is needed.
		case R.id.iv_score_4:
			for (int i = 0; i < 5; i++) {
				ImageView imageView = ((ImageView) findViewById(iv_score_ids[i]));
				imageView.setImageResource(R.drawable.score_0);
			}
			act_star = "5";
			break;
		// A progress dialog opens before the post, and each response path below closes it.
		case R.id.tv_add: // 发布按钮
			Utils.showRequestDialog(ActScoreActivity.this, "正在提交数据");
			// The comment is sent as typed, even when empty.
			appraise_content = et_comment.getText().toString();

			RequestParams params = new RequestParams();

			params.add("appraise_content", appraise_content);
			params.add("act_star", act_star);
			params.add("volunteer_id", volunteer_id);
			params.add("act_title_id", act_title_id);
			StaLog.i("appraise_content " + appraise_content + " act_star "
					+ act_star + " volunteer_id " + volunteer_id
					+ " act_title_id " + act_title_id);

			GlobalApplication.sendPost("/commit.php/commit_act_appraise",
					params, new MyAsyncHttpResponseHandler() {

						@Override
						public void callSuccess(byte[] buff) {
							StaLog.i(new String(buff));
							String msg = GsonParser.getJsonValue(new String(
									buff), "msg");
							String result = GsonParser.getJsonValue(
									new String(buff), "result");
							// Only result "1" closes the screen. Any other value keeps it open so
							// the user can publish again, and in both cases the server's msg is
							// toasted.
							if ("1".equals(result)) {
								Utils.closeRequestDialog();
								finish();
							} else {
								Utils.closeRequestDialog();
							}
							// The application context is used, so the toast does not depend on
							// this activity, which may already be finishing.
							Toast.makeText(application, msg, Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void callFailure() {
							// On a network or request failure a fixed message is shown, the dialog
							// is closed and the screen stays open.
							Toast.makeText(application, "评价失败",
									Toast.LENGTH_SHORT).show();
							Utils.closeRequestDialog();
						}
					});

			break;
		}
	}
}
