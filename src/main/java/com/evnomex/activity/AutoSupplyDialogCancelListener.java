/*
 * Dialog button handler with an empty body, so pressing the button changes no state on the
 * auto-supply screen.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class AutoSupplyDialogCancelListener implements DialogInterface.OnClickListener {
	final AutoSupplyActivity activity;

	AutoSupplyDialogCancelListener(AutoSupplyActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
