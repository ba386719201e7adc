/*
 * Profile tab for organisation leaders: the shared header plus a link that opens OwnerActActivity.
 * Each time the tab becomes visible after creation, it shows a toast and, through the base class,
 * refreshes the profile.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * 当前用户信息--组织负责人
 */
public class MineForOrgMgrFragment extends MineBaseFragment {
	private TextView tv_create_by_me;

	public MineForOrgMgrFragment(MainActivity outFragment){
		this();
		this.mainActivity = outFragment;
    }
	
	public MineForOrgMgrFragment(int delayTime){
		this();
		this.delayTime = delayTime;
    }
	
	public MineForOrgMgrFragment(){
    	layout_id = R.layout.my_for_org_mgr_layout;
    	delayTime = 0;
    }

	@Override
	public void initView() {
		// The base header views are wired first, then the extra link.
		super.initView();
		create_by_me();
	}
	
	public void create_by_me() {
		tv_create_by_me = (TextView) rootView.findViewById(R.id.tv_create_by_me);
		tv_create_by_me.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(_this, OwnerActActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {

	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// super runs first, so the base profile refresh is already posted before the toast
		// appears.
		super.setUserVisibleHint(isVisibleToUser);
		if (isCreated && isVisibleToUser) {
			GlobalApplication.globalLog.toast("MineForOrgMgrFragment显示");
			initNetData();
		}
	}

	private void initNetData() {
		
	}

	@Override
	public void updateComplete(String msg) {
		
	}
}
