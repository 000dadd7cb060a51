/*
 * Dialog button listener that takes no action, so pressing its button changes no state on the
 * free-war screen.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class FreeWarSetCancelDialogListener implements DialogInterface.OnClickListener {

	final FreeWarSetActivity activity;

	FreeWarSetCancelDialogListener(FreeWarSetActivity act) {
		activity = act;
	}	



	public void onClick(DialogInterface dialog, int which) {
		
		
	}

}
