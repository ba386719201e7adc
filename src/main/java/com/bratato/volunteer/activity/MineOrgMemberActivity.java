/*
 * Shows organisation members in two lists: new members in a DragDelListView with
 * OrgNewMembersListAdapter, and existing members in a ListView with ActContactListAdapter.
 * initView builds both lists and adapters, and initData then adds five User entries to each and
 * notifies both adapters. The order in onCreate matters, because initData appends to lists that
 * initView creates.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.bratato.bean.User;
import com.bratato.draglistview.DragDelListView;
import com.bratato.volunteer.adapter.ActContactListAdapter;
import com.bratato.volunteer.adapter.OrgNewMembersListAdapter;

import java.util.ArrayList;

/**
 * 组织成员
 */
public class MineOrgMemberActivity extends BaseDetailActivity {

	private DragDelListView newMembersListView;
	private ListView orgMemberContactLsView;
	
	private ArrayList<User> userList;
	private ArrayList<User> newMemberUserList;
	private ActContactListAdapter orgMemberContactAdapter;
	private OrgNewMembersListAdapter new_members_adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my_org_members_layout);
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
	
	private void  initData(){
		// Each loop builds its own User objects, so the two lists share no entries.
		for (int i = 0; i < 5; i++) {
			User user = new User();
			user.setThumbPath("http://media.example/app/login_user.jpg");
			user.setUserName("张三");
			user.setPhone("13800001234");
			user.setScore(2);
			userList.add(user);
		}
		
		for (int i = 0; i < 5; i++) {
			User new_member = new User();
			new_member.setThumbPath("http://media.example/app/login_user.jpg");
			new_member.setUserName("张三");
			new_member.setPhone("13800001234");
			new_member.setScore(2);
			newMemberUserList.add(new_member);
		}
		// Each adapter gets its list and is then notified so its rows redraw.
		orgMemberContactAdapter.setUserList(userList);
		orgMemberContactAdapter.notifyDataSetChanged();
		
		new_members_adapter.setUserList(newMemberUserList);
		new_members_adapter.notifyDataSetChanged();
	}
	private void initView() {
		tv_title.setText("组织成员");
		// The new-members list lives under the id R.id.listView; the existing members use
		// org_member_content_view.
		newMembersListView = (DragDelListView) findViewById(R.id.listView);
		orgMemberContactLsView = (ListView) findViewById(R.id.org_member_content_view);
		userList = new ArrayList<User>();
		newMemberUserList = new ArrayList<User>();
		orgMemberContactAdapter = new ActContactListAdapter(this, userList);
		new_members_adapter = new OrgNewMembersListAdapter(this, newMemberUserList);
		
		orgMemberContactLsView.setAdapter(orgMemberContactAdapter);
		newMembersListView.setAdapter(new_members_adapter);
		
	}

}
