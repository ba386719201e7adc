/*
 * Shows an organisation's members in a ListView backed by an ActContactListAdapter. initView
 * builds an empty user list and binds the adapter to it, and then initData fills that same list
 * and refreshes the adapter, so initView must run first.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.bratato.bean.User;
import com.bratato.volunteer.adapter.ActContactListAdapter;

import java.util.ArrayList;

/**
 * 组织成员页面
 * 
 * 
 */
public class OrgMembersActivity extends BaseDetailActivity{
	
	private ListView act_member_content_view; //联系人列表的ListView
	private ArrayList<User> userList; //联系人列表集合
	private ActContactListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.org_member_layout);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		tv_title.setText(R.string.org_member_info);
		act_member_content_view = (ListView) findViewById(R.id.org_member_content_view);
		userList = new ArrayList<User>();
		adapter = new ActContactListAdapter(this, userList);
		act_member_content_view.setAdapter(adapter);
	}

	private void initData() {
		// Fills the list with twenty identical User entries built in code, and makes no network
		// request.
		for (int i=0; i<20; i++) {
			User user = new User();
			user.setThumbPath("http://img.example/users/login_user.jpg");
			user.setUserName("张三");
			user.setPhone("13800000000");
			user.setScore(2);
			userList.add(user);
		}
		
		// userList is the list the adapter already holds, so after this call the refresh redraws
		// the twenty added rows.
		adapter.setUserList(userList);
		adapter.notifyDataSetChanged();
	}
}
