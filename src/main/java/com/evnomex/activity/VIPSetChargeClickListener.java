/*
 * Opens ChargeActivity from the charge button of a VIP dialog, with request code 0.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.evnomex.platform.ChargeActivity;

class VIPSetChargeClickListener implements DialogInterface.OnClickListener {
	final VIPSetActivity activity;
	VIPSetChargeClickListener(VIPSetActivity i){
		activity = i;
	}
	public void onClick(DialogInterface dialog, int which){
		Intent intent = new Intent();
		intent.setClass(activity,ChargeActivity.class);
		// startActivityForResult lets VIPSetActivity get control back when charging ends.
		activity.startActivityForResult(intent, 0);
	}
}
