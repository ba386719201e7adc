/*
 * Shows the user's organisations in a pull-to-refresh list. onCreate sets the layout, the title
 * and an OrgAllAdapter over orgList, then setOrg fills the list with ten identical Org entries and
 * tells the adapter to redraw.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;

import com.bratato.bean.Org;
import com.bratato.pulltorefresh.pullableview.PullableListView;
import com.bratato.volunteer.adapter.OrgAllAdapter;

import java.util.ArrayList;

/**
 * 当前用户组织
 */
public class MineOrgActivity extends BaseDetailActivity {

	private PullableListView my_org_content_view;
	private ArrayList<Org> orgList;
	private OrgAllAdapter orgAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my_org_layout);
		super.onCreate(savedInstanceState);
		// initView creates orgList and the adapter, so it must run before initData.
		initView();
		initData();
	}
	
	private void  initView(){
		tv_title.setText(R.string.my_org_txt);
		my_org_content_view = (PullableListView) findViewById(R.id.my_org_content_view);
		orgList = new ArrayList<Org>();
		orgAdapter = new OrgAllAdapter(this, orgList);
		my_org_content_view.setAdapter(orgAdapter);
		
	}
	
	public void initData(){
		setOrg();
	}
	
	private void setOrg() {
		// Clearing first means repeated calls replace the entries instead of appending ten more.
		orgList.clear();
		for (int i = 0; i < 10; i++) {
			Org org = new Org();
			org.setThumbPath("http://media.example/app/hot_thumb.png");
			org.setTitle("山区留守儿童帮助");
			org.setContent("不少市民出门都会遇到流浪猫、狗，有些市民出于爱心，会喂它们，甚至把它");
			org.setLeader("李四");
			org.setNum(234);
			orgList.add(org);
		}
		// The adapter is handed the list it already holds, then notified so the rows redraw.
		orgAdapter.setOrgList(orgList);
		orgAdapter.notifyDataSetChanged();

	}
	
}
