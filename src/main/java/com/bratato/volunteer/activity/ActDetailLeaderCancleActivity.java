/*
 * Reuses the leader's finished-activity screen unchanged, swapping only its status text for the
 * cancelled message.
 */
package com.bratato.volunteer.activity;

/**
 * 负责人查看已取消的活动：与已结束的活动相同，只显示"活动已取消"
 */
public class ActDetailLeaderCancleActivity extends ActDetailLeaderFinishActivity {

	@Override
	protected void initListener() {
		super.initListener();
		tv_act_losecontrol.setText(R.string.act_cancle_txt);
	}
}
