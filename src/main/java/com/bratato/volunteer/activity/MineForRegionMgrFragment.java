/*
 * Profile tab for region leaders: the shared header plus a link to OwnerActActivity and a panel
 * for help requests addressed to the user. The panel's count starts from the cached
 * tome4_help_count and is replaced by to_my_help_count after each successful refresh in
 * MineBaseFragment. The panel is hidden, and gets no click handler, unless
 * application.isUserRegionMgr() is true.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmevik.util.CacheHelper;

/**
 * 当前用户信息--区域负责人
 */
public class MineForRegionMgrFragment extends MineBaseFragment {
	private TextView tv_create_by_me;
	private LinearLayout ll_my_ask_help;
	private TextView tv_ask_my_to_help_count;

	public MineForRegionMgrFragment(MainActivity outFragment){
		this();
		this.mainActivity = outFragment;
    }
	public MineForRegionMgrFragment(int delayTime){
		this();
		this.delayTime = delayTime;
    }
	public MineForRegionMgrFragment(){
    	layout_id = R.layout.my_for_region_mgr_layout;
    	delayTime = 0;
    }

	@Override
	public void initView() {
		// create_by_me assigns tv_ask_my_to_help_count, which updatePersonInfoMore later writes
		// into.
		super.initView();
		create_by_me();
		ask_help();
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
		
		tv_ask_my_to_help_count = (TextView) rootView.findViewById(R.id.tv_ask_my_to_help_count);
		// If setting the cached count throws, the trace is printed and the view keeps its layout
		// text.
		try {
			tv_ask_my_to_help_count.setText(CacheHelper.getFromCacheAsString("tome4_help_count"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void ask_help() {
		ll_my_ask_help = (LinearLayout) rootView.findViewById(R.id.ll_my_ask_help);
		// For users who are not region managers the panel is removed from the layout with GONE.
		if(!application.isUserRegionMgr()){
			ll_my_ask_help.setVisibility(View.GONE);
		}else{
			
			ll_my_ask_help.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(_this, AskHelpToMeActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {

	}

	@Override
	protected void updatePersonInfoMore() {
		tv_ask_my_to_help_count.setText(to_my_help_count);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Log.e("MineForRegionMgrFragment","onStartttttttttttttttttttttt");
		// Same single-use flag as the normal tab: clear it, then refresh once.
		if(GlobalApplication.isPersonInfoChanged) {
			GlobalApplication.isPersonInfoChanged = false;
			super.updatePersonInfo();
		}
	}

	@Override
	public void updateComplete(String msg) {
		
	}
}
