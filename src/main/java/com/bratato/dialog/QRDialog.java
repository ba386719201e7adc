/*
 * Dialog that shows a QR image with a title and optional thumbnail on the qr_dialog layout. The
 * constructor inflates the layout and calls initDialog, which fills the QR view with
 * GlobalApplication.MineQRBitmap; setQRPath and setThumbPath then load images from a path over
 * those views. The setContentView overrides do nothing, so only initDialog, through
 * super.setContentView, sets the content.
 */
package com.bratato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmevik.util.ImageHelper;
import com.valmevik.util.StaLog;
import com.bratato.volunteer.activity.GlobalApplication;
import com.bratato.volunteer.activity.R;

public class QRDialog extends Dialog {
	
	protected Context context;
	protected View rootView;
	
	protected TextView tv_title;
	protected TextView tv_msg;
	protected ImageView iv_thumb;
	protected ImageView iv_qr;
	protected String qrPath;
	protected String thumbPath;

    public QRDialog(Context context) {
        // Delegates so the layout is inflated and initDialog runs once.
        this(context, R.layout.qr_dialog);
    }
    public QRDialog(Context context, int layoutResID) {
        super(context, R.style.empty_dialog);
        this.context = context;
        rootView = LayoutInflater.from(this.context).inflate(layoutResID, null);
        // Overridable call from the constructor: a subclass override runs before its own fields
        // are initialized.
        initDialog();
    }
    
    protected void initDialog() {
    	tv_title = (TextView) rootView.findViewById(R.id.tv_title);
    	iv_thumb = (ImageView) rootView.findViewById(R.id.iv_thumb);
    	iv_qr = (ImageView) rootView.findViewById(R.id.iv_qr);
    	//添加自己的二维码图片
    	iv_qr.setImageBitmap(GlobalApplication.MineQRBitmap);
        // Calls the parent version because the overrides below ignore every call.
        super.setContentView(rootView);
    }
    
    @Override
    public void setContentView(int layoutResID) {
    }
    
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
    }

    @Override
    public void setContentView(View view) {
    }
    
    public QRDialog setTitle(String title) {
    	tv_title.setText(title);
    	return this;
    }
    
    public QRDialog setMsg(String msg) {
    	return this;
    }
    
    /**
     * Loads only for a non-null, non-empty path; otherwise the bitmap set in initDialog stays.
     * loading_img is the placeholder while loading.
     */
    public QRDialog setQRPath(String qr_path) {
    	this.qrPath = qr_path;
    	if (qr_path != null && !"".equals(qr_path)) {
    		ImageHelper.loadImg(qr_path, iv_qr, R.drawable.loading_img);
    	}
    	return this;
    }
    
    public QRDialog setThumbPath(String thumbPath) {
    	this.thumbPath = thumbPath;
    	if (thumbPath != null && !"".equals(thumbPath)) {
    		// Exceptions from loading the thumbnail are logged with StaLog and do not reach the
    		// caller; setQRPath has no such guard.
    		try {
    			ImageHelper.loadImg(thumbPath, iv_thumb, R.drawable.loading_img);
			} catch (Exception e) {
				StaLog.i(e.getMessage());
			}
    	}
    	
    	return this;
    }
    
}
