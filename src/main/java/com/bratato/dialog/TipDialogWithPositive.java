/*
 * Single-button alert: runs the parent setup, then hides the negative button.
 */
package com.bratato.dialog;

import android.content.Context;

public class TipDialogWithPositive extends AlertDialogRewrite{

	public TipDialogWithPositive(Context context) {
		super(context);
	}
	
	@Override
    public void initDialog() {
    	super.initDialog();
    	// Must follow super.initDialog, which is where the negative button is found.
    	removeNegative();
    }
}
