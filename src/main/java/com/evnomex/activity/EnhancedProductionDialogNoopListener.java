/*
 * Dialog button handler with an empty body, so pressing the button runs only the dialog's own
 * handling.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class EnhancedProductionDialogNoopListener implements DialogInterface.OnClickListener {
    final EnhancedProductionActivity activity;

	EnhancedProductionDialogNoopListener(EnhancedProductionActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
