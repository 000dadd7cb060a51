/*
 * Dialog button listener that opens the charge screen from the free-war screen, with request code
 * 0, when its button is pressed.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.evnomex.platform.ChargeActivity;

class FreeWarSetChargeDialogListener implements DialogInterface.OnClickListener {

	final FreeWarSetActivity activity;

	FreeWarSetChargeDialogListener(FreeWarSetActivity act) {
		activity = act;
	}	



	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(activity, ChargeActivity.class);
		activity.startActivityForResult(intent, 0);
		
	}

}
