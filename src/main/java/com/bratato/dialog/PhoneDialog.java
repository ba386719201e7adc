/*
 * Call-confirmation dialog on the alert_dialog layout. The two-argument constructor fills the
 * message with the number; the positive button starts an ACTION_CALL intent for "tel:" plus the
 * number and then dismisses, while the negative button only dismisses. initDialog runs inside the
 * parent constructor, so the button fields are set before either constructor body runs.
 */
package com.bratato.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.bratato.volunteer.activity.R;

public class PhoneDialog extends TipDialog{
	/**
	 * No field initializers: they would run after initDialog and overwrite the buttons it found.
	 */
	private TextView positiveButton;
	private TextView negativeButton;
	private TextView dialog_msg;
	private Context context;
	private String phoneNum;

    /**
     * This constructor leaves phoneNum null.
     */
    public PhoneDialog(Context context) {
        super(context, R.layout.alert_dialog);
        // Stored after super() returns; the click handler reads context only when clicked, so the
        // later assignment is in time.
        this.context = context;
    }
    public PhoneDialog(Context context, String phoneNum) {
        super(context, R.layout.alert_dialog);
        this.context = context;
        this.phoneNum = phoneNum;
        // Looked up here because the number is known only after the parent constructor has
        // finished.
        dialog_msg = (TextView)rootView.findViewById(R.id.dialog_msg);
        dialog_msg.setText("确认呼叫 "+phoneNum+" ?");
    }
    
    @Override
    public void initDialog() {
    	super.initDialog();
    	positiveButton = (TextView) rootView.findViewById(R.id.surce);
    	negativeButton = (TextView) rootView.findViewById(R.id.cancle);
    	
    	setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials straight away without the dialer screen, which on Android
				// needs the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNum));
				context.startActivity(intent);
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
     * Covariant override for chaining; the parent returns this, so the cast holds.
     */
    public PhoneDialog setTitle(String title) {
    	return (PhoneDialog) super.setTitle(title);
    }
    
    public PhoneDialog setMsg(String msg) {
    	return (PhoneDialog) super.setMsg(msg);
    }
    
    public PhoneDialog setTitleByRes(int id) {
    	return (PhoneDialog) super.setTitleByRes(id);
    }
    
    public PhoneDialog setMsgByRes(int id) {
    	return (PhoneDialog) super.setMsgByRes(id);
    }
    
    public PhoneDialog setPositiveTxt(String msg) {
    	positiveButton.setText(msg);
    	return this;
    }
    
    public PhoneDialog setNegativeTxt(String msg) {
    	negativeButton.setText(msg);
    	return this;
    }
    
    public PhoneDialog setOnPositiveListener(View.OnClickListener listener) {
    	positiveButton.setOnClickListener(listener);
        return this;
    }
    
    public PhoneDialog setOnNegativeListener(View.OnClickListener listener) {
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
