/*
 * Handles a dialog button by opening ChargeActivity from the military action activity. It starts
 * it for a result with request code 0, whichever button index was pressed.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.evnomex.platform.ChargeActivity;

class UnionMiliChargeListener implements DialogInterface.OnClickListener {
	final UnionMiliActionActivity activity;

	UnionMiliChargeListener(UnionMiliActionActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(activity, ChargeActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
