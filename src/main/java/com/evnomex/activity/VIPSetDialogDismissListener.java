/*
 * Listens to a dialog button of VIPSetActivity, and its click does nothing.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class VIPSetDialogDismissListener implements DialogInterface.OnClickListener {
	final VIPSetActivity activity;
	VIPSetDialogDismissListener(VIPSetActivity i){
		activity = i;
	}
	public void onClick(DialogInterface dialog, int which){

	}
}
