/*
 * Base for detail screens: onCreate stores the GlobalApplication, the current user and the title
 * and add views, and add and back take a View so they can serve as click handlers. Subclasses must
 * set their content view before calling super.onCreate so the lookups find the views.
 */
package com.bratato.volunteer.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratato.bean.User;
import com.bratato.dialog.TipDialogWithPositive;

public class BaseDetailActivity extends Activity {
	public GlobalApplication application;
	public User currentUser;
	public 	TextView tv_title;
	public TextView tv_add;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (GlobalApplication) getApplication();
		currentUser = GlobalApplication.getCurrentUser();
		tv_title = (TextView)findViewById(R.id.tv_top_title);
		tv_add = (TextView)findViewById(R.id.tv_add);
	}

	public void add(View view){
		new TipDialogWithPositive(this).setMsgByRes(R.string.success_txt).show();
	}
	
	public void back(View view){
		finish();
	}
	
	/**
	 * The drawable goes in the left slot, sized to its minimum width and height by
	 * getDrawableBySourceId.
	 */
	public void showAddBtn(int sourceid){
		tv_add.setCompoundDrawables(getDrawableBySourceId(sourceid), null, null, null);
	}
	
	public void showAddBtn(String msg){
		tv_add.setText(msg);
	}
	
	public Drawable getDrawableBySourceId(int sourceid){
		Drawable drawableRight = getResources().getDrawable(
				sourceid);
		// 这一步必须要做,否则不会显示.
		drawableRight.setBounds(0, 0,
				drawableRight.getMinimumWidth(),
				drawableRight.getMinimumHeight());
		
		return drawableRight;
	}
}
