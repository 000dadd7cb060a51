/*
 * Clears the activity's useDialog reference whenever that dialog closes, so the hide handler's
 * null check then skips it.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class PropSecondDialogDismissListener implements DialogInterface.OnDismissListener {
	
	final GenericPropActivity activity;

	PropSecondDialogDismissListener(GenericPropActivity activity) {
		super();
		this.activity = activity;
	}

	public void onDismiss(DialogInterface dialog) {
		activity.useDialog = null;
	}
	
}
