/*
 * Reuses the base detail screen, then grays act_btn and sets its label to btn_cancle_txt.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;

public class ActCancleActivity extends ActBaseDetailActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		act_btn.setBackgroundResource(R.drawable.btn_gray); 
		act_btn.setText(R.string.btn_cancle_txt);
	}
	

}
