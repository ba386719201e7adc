/*
 * Two-button confirmation dialog built on TipDialog's alert_dialog layout. The parent constructor
 * calls initDialog, which finds both buttons and makes each dismiss the dialog; the setters then
 * change text, handlers or visibility and return this for chaining.
 */
package com.bratato.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bratato.volunteer.activity.R;

public class AlertDialogRewrite extends TipDialog{
	/**
	 * No field initializers here: initDialog runs inside the super constructor, and an initializer
	 * would run afterwards and reset these to null.
	 */
	private TextView positiveButton;
	private TextView negativeButton;

    public AlertDialogRewrite(Context context) {
        super(context, R.layout.alert_dialog);
    }
    
    @Override
    public void initDialog() {
    	// The parent lookup must run first, as it sets the title and message views and the content
    	// view.
    	super.initDialog();
    	positiveButton = (TextView) rootView.findViewById(R.id.surce);
    	negativeButton = (TextView) rootView.findViewById(R.id.cancle);
    	
    	// Default handlers only dismiss; a listener set later replaces this one, so it must call
    	// dismiss itself if the dialog should close.
    	setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
    	
    	setOnNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
    }
    
    /**
     * Covariant override so chained calls keep this type; the cast holds because the parent
     * returns this.
     */
    public AlertDialogRewrite setTitle(String title) {
    	return (AlertDialogRewrite) super.setTitle(title);
    }
    
    public AlertDialogRewrite setMsg(String msg) {
    	return (AlertDialogRewrite) super.setMsg(msg);
    }
    
    public AlertDialogRewrite setTitleByRes(int id) {
    	return (AlertDialogRewrite) super.setTitleByRes(id);
    }
    
    public AlertDialogRewrite setMsgByRes(int id) {
    	return (AlertDialogRewrite) super.setMsgByRes(id);
    }
    
    public AlertDialogRewrite setPositiveTxt(String msg) {
    	positiveButton.setText(msg);
    	return this;
    }
    
    public AlertDialogRewrite setNegativeTxt(String msg) {
    	negativeButton.setText(msg);
    	return this;
    }
    
    public AlertDialogRewrite setOnPositiveListener(View.OnClickListener listener) {
    	positiveButton.setOnClickListener(listener);
        return this;
    }
    
    public AlertDialogRewrite setOnNegativeListener(View.OnClickListener listener) {
    	negativeButton.setOnClickListener(listener);
        return this;
    }
    
    public void removePositive() {
    	positiveButton.setVisibility(View.GONE);
    }
    
    public void removeNegative() {
    	negativeButton.setVisibility(View.GONE);
    }
}
