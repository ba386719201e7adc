/*
 * Shows an organisation's details: name, description, founding date and picture come from the
 * launching Intent, while the person in charge (avatar, name, phone) is fetched by a POST to
 * get_org_charger keyed by org_id. onCreate fixes the call order. initData reads the extras,
 * initView binds the views and fills in the static parts, initNetData starts the request whose
 * callback writes into those views, and initListener wires the phone view. Tapping the phone opens
 * a PhoneDialog.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmevik.util.GsonParser;
import com.valmevik.util.LogUtil;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.bratato.bean.VolunteerBean;
import com.bratato.dialog.PhoneDialog;
import com.loopj.android.http.RequestParams;

/**
 * 组织信息界面
 * 
 * 
 */
public class OrgGroupInfoActivity extends BaseDetailActivity implements View.OnClickListener {
	private String org_name;
	private String org_desc;
	private String org_id;
	private String org_thumb;
	private String org_create_time;
	private TextView tv_org_name; //组织名称
	private TextView tv_org_desc; //组织描述
	private TextView tv_org_create_time; //成立时间
	private TextView act_btn;
	private TextView tv_realname; //负责人名称
	private TextView tv_org_leader_phone; //负责人电话
	private ImageView iv_org_pic; //组织配图
	private ImageView iv_thumb; //负责人头像
	private LinearLayout ll_members;
	private String volunteer_icon;
	private String volunteer_phone;
	private String volunteer_real_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.group_info);
		super.onCreate(savedInstanceState);
		// initData must come before initView, which writes the Intent strings into the views;
		// initView must come before the request and the listener, because both use the view fields
		// it assigns.
		initData();
        initView();
        initNetData();
        initListener();
	}
	private void initListener() {
		tv_org_leader_phone.setOnClickListener(this);
	}
	private void initData() {
		org_name = getIntent().getStringExtra("org_name");
		org_desc = getIntent().getStringExtra("org_desc");
		org_id = getIntent().getStringExtra("org_id");
		// Note the extra key is org_thumb_path, not org_thumb.
		org_thumb = getIntent().getStringExtra("org_thumb_path");
		org_create_time = getIntent().getStringExtra("org_create_time");
	}
	private void initNetData() {
		RequestParams rp0 = new RequestParams();
		// org_id is whatever the Intent carried, so a missing extra is passed on as null.
		rp0.add("org_id", org_id);
		GlobalApplication.sendPost("/api.php/get_org_charger", rp0, new MyAsyncHttpResponseHandler(){
			@Override
			public void callSuccess(byte[] response) {
				VolunteerBean bean = GsonParser.parseJsobj2Obj(new String(response), new VolunteerBean());
				Log.i("VolunteerBean", "连接成功");
				// If parsing gives no bean, the three leader fields keep their earlier values
				// (null on first load), and the lines below still push them to the views.
				if(bean != null){
					Log.i("VolunteerBean", bean.toString());
					volunteer_icon = bean.getVolunteer_icon();
					volunteer_phone = bean.getVolunteer_phone();
					volunteer_real_name = bean.getVolunteer_real_name();
				}
				Utils.loadImage(iv_thumb, R.drawable.loading_img, volunteer_icon, 60, 60, OrgGroupInfoActivity.this);
				tv_org_leader_phone.setText(volunteer_phone);
				tv_realname.setText(volunteer_real_name);
			}
			@Override
			public void callFailure() {
				// On failure nothing is shown, so the leader views keep their layout contents.
				Log.i("VolunteerBean", "连接失败");
			}
		});
	}

	public void initView() {
		iv_org_pic = (ImageView) findViewById(R.id.iv_org_pic);
		iv_thumb = (ImageView) findViewById(R.id.iv_thumb);
		tv_realname = (TextView) findViewById(R.id.tv_realname);
		tv_org_leader_phone = (TextView) findViewById(R.id.tv_org_leader_phone);
		tv_org_create_time = (TextView) findViewById(R.id.tv_org_create_time);
		tv_org_name = (TextView) findViewById(R.id.tv_org_name);
		tv_org_desc = (TextView) findViewById(R.id.tv_org_desc);
		tv_org_name.setText(org_name);
		tv_org_desc.setText(org_desc);
		tv_org_create_time.setText(org_create_time);
		StaLog.i("org_create_time=============" + org_create_time);
		tv_title.setText(R.string.org_info_txt);
		// The banner is loaded at full screen width and 146 high, while the leader avatar is 60 by
		// 60.
		Utils.loadImage(iv_org_pic, R.drawable.loading_img, org_thumb, Utils.getScreenWidth(this), 146, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_org_leader_phone:
			LogUtil.i("OrgGroupInfoActivity", "OrgGroupInfoActivity---"+tv_org_leader_phone.getText().toString());
			// The dialog gets the text the phone view shows at tap time, which only becomes the
			// fetched number after a successful response.
			PhoneDialog pd = new PhoneDialog(this, tv_org_leader_phone.getText().toString());
			pd.show();
			break;
		default:
			break;
		}
	}
	
}
