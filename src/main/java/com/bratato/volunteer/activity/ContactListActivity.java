/*
 * Shows the members of one activity. onCreate attaches an adapter over an empty userList, then
 * initNetData posts the intent's act_title_id and the cached volunteer id to get_act_applyers.
 * Each VolunteerBean in the reply is turned into a User and appended to that same list.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.bratato.bean.User;
import com.bratato.bean.VolunteerBean;
import com.bratato.volunteer.adapter.ActContactListAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class ContactListActivity extends BaseDetailActivity {
	private ListView act_member_content_view;
	private ArrayList<User> userList;
	private ActContactListAdapter adapter;
	private String act_title_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_member_layout);
		super.onCreate(savedInstanceState);
		initView();
		initNetData();
	}

	private void initView() {
		tv_title.setText("活动成员");
		act_member_content_view = (ListView) findViewById(R.id.act_member_content_view);
		userList = new ArrayList<User>();
		adapter = new ActContactListAdapter(this, userList);
		act_member_content_view.setAdapter(adapter);
	}

	private void initNetData() {
		act_title_id = getIntent().getStringExtra("act_title_id");
		RequestParams params = new RequestParams();
		params.add("act_title_id", act_title_id);
		// Through the +"" concatenation, a null cache value is sent as the text "null" rather than
		// as null.
		params.add("volunteer_id", CacheHelper.getFromCacheAsString("id")
				+ "");
		GlobalApplication.sendPost("/api.php/get_act_applyers", params,
				new MyAsyncHttpResponseHandler() {
					@Override
					public void callSuccess(byte[] response) {
						ArrayList<VolunteerBean> beanList = GsonParser
								.parseRows2ObjList(response,
										new VolunteerBean());
						StaLog.i("成员信息------" + new String(response));
						for (VolunteerBean bean : beanList) {
							User user = new User();
							user.setThumbPath(GlobalApplication
									.getRemoteUrl(bean.getVolunteer_icon()));
							user.setUserName(bean.getVolunteer_nick_name());
							user.setPhone(bean.getVolunteer_phone());
							// act_start must be a whole number in text form; anything else makes
							// Integer.parseInt throw NumberFormatException inside the callback.
							user.setStars(Integer.parseInt(bean
									.getAct_start()));
							userList.add(user);
							// The adapter is reset and notified once per member, inside the loop,
							// so the list redraws after each member is added rather than once at
							// the end.
							adapter.setUserList(userList);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void callFailure() {

					}
				});
	}

}
