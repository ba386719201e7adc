/*
 * Shows a completed activity with the user's service record: static fields are filled from the
 * intent, while a POST to the activity-detail endpoint fetches the application, charger and
 * content objects. Only when the response's result field is "1" does the handler fill service
 * time, score, leader comment, star images, activity text and the leader's picture. onCreate binds
 * act_btn, then the other views, before initData and initListener use them. The phone and place
 * rows open a phone dialog and the map screen.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.LogUtil;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.bratato.bean.ActApplyBean;
import com.bratato.bean.ActContentBean;
import com.bratato.bean.VolunteerBean;
import com.bratato.dialog.PhoneDialog;
import com.loopj.android.http.RequestParams;

/**
 * 已完成活动的详情
 * 
 */
public class ActCompleteActivity extends BaseDetailActivity {

	protected TextView tv_time_to;
	protected TextView tv_time_from;
	protected TextView tv_place;
	protected TextView tv_title;
	protected TextView tv_leader_name;
	protected TextView tv_service_time;
	protected TextView tv_service_score;
	
	
	protected ImageView iv_leader_img;
	protected TextView tv_leader_comment;
	protected Button act_btn;
	
	
	private TextView tv_act_detial;
	private RelativeLayout rl_act_place;
	private String act_lng;
	private String act_lat;
	

	private ActApplyBean actApplyBean;
	private VolunteerBean volunteerBean;
	private ActContentBean act_content;
	private TextView org_leader_phone;
	private String act_charger_id;
	private String act_title_id;
	
	private String act_start;
	/** 打分   */
    private int[] iv_score_ids = {
			R.id.iv_score_0,
			R.id.iv_score_1,
			R.id.iv_score_2,
			R.id.iv_score_3,
			R.id.iv_score_4};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_complete_detail);
		
		act_btn = (Button) findViewById(R.id.act_btn);
		
		initView();
		initData();
		initListener();

	}

	public void initView() {
		tv_time_to = (TextView) findViewById(R.id.tv_time_to);
		tv_time_from = (TextView) findViewById(R.id.tv_time_from);
		tv_place = (TextView) findViewById(R.id.tv_place);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_leader_name = (TextView) findViewById(R.id.tv_leader_name);
		tv_service_time = (TextView)findViewById(R.id.tv_service_time);
		tv_service_score = (TextView)findViewById(R.id.tv_service_score);
		
		iv_leader_img = (ImageView) findViewById(R.id.iv_leader_img);
		tv_leader_comment = (TextView) findViewById(R.id.tv_leader_comment);

		tv_act_detial = (TextView) findViewById(R.id.tv_act_detial);
		
		rl_act_place = (RelativeLayout) findViewById(R.id.rl_act_place);
		org_leader_phone = (TextView) findViewById(R.id.org_leader_phone);

	}

	private void initData() {
		Intent intent = getIntent();
		// The int extra "id" becomes a string, "0" when the extra is missing.
		act_title_id = intent.getIntExtra("id", 0) + "";
		act_charger_id = intent.getStringExtra("act_charger_id");
		act_lat = intent.getStringExtra("act_lat");
		act_lng = intent.getStringExtra("act_lng");
		
		
		RequestParams params = new RequestParams();
		// A logged-in user sends the cached id as volunteer_id; otherwise "0" is sent.
		if ("1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
			params.add("volunteer_id",CacheHelper.getFromCacheAsString("id")+"");
			
		}else{
			
			params.add("volunteer_id","0");
		}
		
		params.add("act_title_id", act_title_id);
		params.add("act_charger_id", act_charger_id);
		StaLog.i(" #####act_title_id  " + act_title_id + "  act_charger_id  " + act_charger_id +"  volunteer_id " + CacheHelper.getFromCacheAsString("id"));
		GlobalApplication.sendPost("/api.php/get_activity_detail", params,
				new MyAsyncHttpResponseHandler() {
					@Override
					public void callSuccess(byte[] response) {

						StaLog.i("============" + new String(response));
						
						actApplyBean = GsonParser.getSpecify2Obj(new String(
								response), "act_apply", new ActApplyBean());
						volunteerBean = GsonParser.getSpecify2Obj(new String(
								response), "act_charger", new VolunteerBean());

						act_content = GsonParser.getSpecify2Obj(new String(
								response), "act_content", new ActContentBean());
						 
						String result = GsonParser.getJsonValue(new String(
								response), "result");
						 
						// Any other result value, or a missing one, leaves the intent-filled
						// fields untouched and loads no image.
						if("1".equals(result)){
							// Errors inside this block are printed and swallowed; the leader image
							// below still loads.
							try {

								tv_service_time.setText(actApplyBean.getAct_serv_time());
								tv_service_score.setText(actApplyBean.getAct_score());
								tv_leader_comment.setText(actApplyBean.getAct_appraise());
								
								act_start = actApplyBean.getAct_start();
								// For act_start "3" the loop sets the first three of five star
								// views; a value above 5 throws at the array index and skips
								// setting the activity text.
								int stars = Integer.parseInt(act_start);
								for (int i = 0; i < stars; i++) {
									ImageView imageView = (ImageView) findViewById(iv_score_ids[i]);
									imageView.setImageResource(R.drawable.score_0);
								}
								
								// Replaces the intent's act_content with the server's content when
								// the block gets this far.
								tv_act_detial.setText(act_content.getAct_content());
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							// 加载图片
							Utils.loadImage(iv_leader_img,R.drawable.login_user, volunteerBean.getVolunteer_icon(), 60, 60,ActCompleteActivity.this);

						}
						
					}

					@Override
					public void callFailure() {
					}
				});
		
		// Filled from the launching intent right after the request is issued, independent of the
		// response.
		tv_act_detial.setText(intent.getStringExtra("act_content"));
		tv_time_to.setText(intent.getStringExtra("act_time_to"));
		tv_time_from.setText(intent.getStringExtra("act_time_from"));
		tv_place.setText(intent.getStringExtra("act_place"));
		tv_title.setText(intent.getStringExtra("act_title"));
		tv_leader_name.setText(intent.getStringExtra("volunteer_real_name"));
		org_leader_phone.setText(intent.getStringExtra("leader_phone"));
	}

	private void initListener() {
		org_leader_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.i("ActCompleteActivity", "ActCompleteActivity---"+org_leader_phone.getText().toString());
				new PhoneDialog(ActCompleteActivity.this,org_leader_phone.getText().toString()).show();
			}
		});
		
		// Unlike the base detail screen, only the coordinates are passed to the map screen.
		rl_act_place.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActCompleteActivity.this, ActDetaillMaplActivity.class);
				intent.putExtra("act_lng", act_lng);
				intent.putExtra("act_lat", act_lat);
				startActivity(intent);
			}
		});
	}
	
	
}
