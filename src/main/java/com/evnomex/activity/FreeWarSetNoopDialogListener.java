/*
 * Dialog button listener with an empty action; pressing its button changes nothing on the free-war
 * screen.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class FreeWarSetNoopDialogListener implements DialogInterface.OnClickListener {

	final FreeWarSetActivity activity;

	FreeWarSetNoopDialogListener(FreeWarSetActivity act) {
		activity = act;
	}	




	public void onClick(DialogInterface dialog, int which) {
		
		return;
		
	}

}
