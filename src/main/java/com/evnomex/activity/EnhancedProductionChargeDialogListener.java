/*
 * Dialog button handler that opens ChargeActivity with request code 0; neither the dialog nor the
 * button index is checked, so any button it is attached to acts the same.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.evnomex.platform.ChargeActivity;

class EnhancedProductionChargeDialogListener implements DialogInterface.OnClickListener {
    final EnhancedProductionActivity activity;

	EnhancedProductionChargeDialogListener(EnhancedProductionActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(activity, ChargeActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
