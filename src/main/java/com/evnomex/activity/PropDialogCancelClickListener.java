/*
 * Dialog button handler on the prop screen whose click leaves every field unchanged and sends no
 * request.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class PropDialogCancelClickListener implements DialogInterface.OnClickListener {
	
	final GenericPropActivity activity;

	PropDialogCancelClickListener(GenericPropActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(DialogInterface dlg, int w) {
	}
	
}
