/*
 * Leader screen for an ended activity: only the ended row is visible and its label is set.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;
import android.view.View;

import com.bratato.dialog.AlertDialogRewrite;

public class ActDetailLeaderFinishActivity extends ActDetailLeaderBaseActivity {
	AlertDialogRewrite dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ll_act_control.setVisibility(View.GONE);
		ll_act_control_nosign.setVisibility(View.GONE);
		ll_act_los_control.setVisibility(View.VISIBLE);
		initListener();
		// These repeat the Intent counts in the gray views; the refresh started in the base
		// onCreate may overwrite them once it returns.
		tv_scanin_num_gray.setText(scannInNum + "");
		tv_scanout_num_gray.setText(scannOutNum + "");
	}

	@Override
	protected void initListener() {
		super.initListener();
		tv_act_losecontrol.setText("活动已结束");
	}

}
