/*
 * Profile tab for visitors: the shared header plus a "my help" panel that sends logged-out users
 * to login and does nothing when logged in. If GlobalApplication.portrait holds a bitmap, it
 * replaces the avatar image.
 */
package com.bratato.volunteer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmevik.util.CacheHelper;

/**
 * 当前用户信息--游客
 */
public class MineVisitorFragment extends MineBaseFragment {

	private LinearLayout ll_my_help;

	private ImageView iv_org_leader_thumb;
	protected boolean isCreated = false;
	
	public MineVisitorFragment(MainActivity outFragment){
		this();
		this.mainActivity = outFragment;
    }
	public MineVisitorFragment(int delayTime){
		this();
		this.delayTime = delayTime;
    }
	public MineVisitorFragment(){
    	layout_id = R.layout.my_layout;
    	delayTime = 0;
    }

	@Override
	public void initView() {
		super.initView();
		// Looked up again here because the base class assigns tv_user_level only in its logged-in
		// branch.
		tv_user_level = (TextView) rootView.findViewById(R.id.tv_user_level);
		ll_my_help = (LinearLayout) rootView.findViewById(R.id.ll_my_help);
		
		// Same view id as the base class's org_leader_thumb, so both fields point at one view.
		iv_org_leader_thumb = (ImageView) rootView
				.findViewById(R.id.org_leader_thumb);
		if (GlobalApplication.portrait != null) {
			iv_org_leader_thumb.setImageBitmap(GlobalApplication.portrait);
		}
		ll_my_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断是否登陆
				if(!"1".equals(CacheHelper.getFromCacheAsString("is_logined"))){
					application.gotoLogin(MineVisitorFragment.this._this);
				}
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
	public void updateComplete(String msg) {
		
	}
}
