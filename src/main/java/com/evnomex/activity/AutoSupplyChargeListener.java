/*
 * Dialog button handler that starts the platform ChargeActivity for a result with request code 0,
 * leaving the auto-supply screen open beneath it.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.evnomex.platform.ChargeActivity;

class AutoSupplyChargeListener implements DialogInterface.OnClickListener {
	final AutoSupplyActivity activity;

	AutoSupplyChargeListener(AutoSupplyActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(activity, ChargeActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
