/*
 * Dialog button listener that returns at once, changing no state on the free-war screen.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class FreeWarSetDismissListener implements DialogInterface.OnClickListener {

	final FreeWarSetActivity activity;

	FreeWarSetDismissListener(FreeWarSetActivity act) {
		activity = act;
	}	



	public void onClick(DialogInterface dialog, int which) {
		
		return;
		
	}

}
