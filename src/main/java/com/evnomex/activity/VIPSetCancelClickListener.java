/*
 * Listens to the dialog's cancel button; clicking it does nothing beyond what the dialog itself
 * does.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class VIPSetCancelClickListener implements DialogInterface.OnClickListener {
	final VIPSetActivity activity;
	VIPSetCancelClickListener(VIPSetActivity i){
		activity = i;
	}
	public void onClick(DialogInterface dialog, int which){
		//nothing do
	}
}
