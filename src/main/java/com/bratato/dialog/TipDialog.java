/*
 * Base dialog with a title and message on an inflated layout, using the empty_dialog style. The
 * constructor inflates the layout and calls the overridable initDialog, which subclasses extend to
 * find more views; the setters return this for chaining.
 */
package com.bratato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratato.volunteer.activity.R;

public class TipDialog extends Dialog {
	
	protected Context context;
	protected View rootView;
	
	protected TextView tv_title;
	protected TextView tv_msg;

    public TipDialog(Context context) {
        this(context, R.layout.tip_dialog);
    }
    public TipDialog(Context context, int layoutResID) {
        super(context, R.style.empty_dialog);
        this.context = context;
        // rootView is set before initDialog so overrides can search it for their views.
        rootView = LayoutInflater.from(this.context).inflate(layoutResID, null);
        initDialog();
    }
    
    protected void initDialog() {
    	tv_title = (TextView) rootView.findViewById(R.id.dialog_title);
    	tv_msg = (TextView) rootView.findViewById(R.id.dialog_msg);
        super.setContentView(rootView);
    }
    
    /**
     * Ignored so callers cannot swap out the inflated rootView; initDialog uses
     * super.setContentView instead.
     */
    @Override
    public void setContentView(int layoutResID) {
    }
    
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
    }

    @Override
    public void setContentView(View view) {
    }
    
    public TipDialog setTitle(String title) {
    	tv_title.setText(title);
    	return this;
    }
    
    public TipDialog setMsg(String msg) {
    	tv_msg.setText(msg);
    	return this;
    }
    
    /**
     * Resolves the string through the constructor's context and reuses setTitle.
     */
    public TipDialog setTitleByRes(int id) {
    	return this.setTitle(context.getString(id));
    }
    
    public TipDialog setMsgByRes(int id) {
    	return this.setMsg(context.getString(id));
    }
    
}
