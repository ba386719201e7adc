/*
 * Profile tab for ordinary volunteers: it adds a "my help requests" entry and its count to the
 * shared header from MineBaseFragment. The count is pre-filled from the cached from_my_help_count
 * and replaced by the fresh value whenever the base refresh succeeds.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmevik.util.CacheHelper;

/**
 * 当前用户信息--普通用户
 */
public class MineForNormalFragment extends MineBaseFragment {
    
	private LinearLayout ll_my_help;
	private TextView tv_my_ask_help_count;

	/**
	 * Each constructor chains to the no-argument one, which picks the layout and a zero delay,
	 * then overrides mainActivity or delayTime.
	 */
	public MineForNormalFragment(MainActivity outFragment){
		this();
		this.mainActivity = outFragment;
    }
	public MineForNormalFragment(int delayTime){
		this();
		this.delayTime = delayTime;
    }
	public MineForNormalFragment(){
    	layout_id = R.layout.my_for_normal_layout;
    	delayTime = 0;
    }

	@Override
	public void initView() {
		super.initView();
		ll_my_help = (LinearLayout) rootView.findViewById(R.id.ll_my_help);
		ll_my_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断是否登陆
				if("1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
					Intent intent = new Intent(_this, MyAskHelpActivity.class);
					_this.startActivity(intent);
				} else {
					application.gotoLogin(_this);
				}

			}
		});
		tv_my_ask_help_count = (TextView) rootView.findViewById(R.id.tv_my_ask_help_count);
		if ("1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
			tv_my_ask_help_count.setText(CacheHelper.getFromCacheAsString("from_my_help_count"));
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
		tv_my_ask_help_count.setText(from_my_help_count);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The flag is cleared before refreshing, so one change triggers one refresh. The base
		// onStart has already reloaded the avatar and name by this point.
		if(GlobalApplication.isPersonInfoChanged) {
			GlobalApplication.isPersonInfoChanged = false;
			super.updatePersonInfo();
		}
	}

	@Override
	public void updateComplete(String msg) {
		
	}
}
