/*
 * Marks an ended activity by greying the inherited detail button and giving it the join-ended
 * label, with no click handler set here.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;

/**
 * @des 活动结束
 */

public class ActJoinEndActivity extends ActBaseDetailActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act_btn.setBackgroundResource(R.drawable.btn_gray);
		act_btn.setText(R.string.btn_join_end);
	}
}
