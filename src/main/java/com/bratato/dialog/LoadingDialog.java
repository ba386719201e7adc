/*
 * Builds, but does not show, a loading dialog from the loading layout with a message line, using
 * "..." when the message is null or empty.
 */
package com.bratato.dialog;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valmevik.util.Utils;
import com.bratato.volunteer.activity.R;

public class LoadingDialog{

	
	public static android.app.Dialog creatRequestDialog(Context context, String msg){
		
		android.app.Dialog dialog = new android.app.Dialog(context, R.style.empty_dialog);									
        dialog.setContentView(R.layout.loading);
		Window w = dialog.getWindow();					
		WindowManager.LayoutParams lp = w.getAttributes();		
		// Example: on a 1080-pixel-wide screen this gives (int) (0.6 * 1080) = 648.
		lp.width = (int) (0.6 * Utils.getScreenWidth(context));
		TextView  titleTxtv = (TextView) dialog.findViewById(R.id.tvLoad);
		if(msg == null || msg.length() == 0){
			titleTxtv.setText("...");
		}else{
			titleTxtv.setText(msg);
		}
		return dialog;		
	}
}
