/*
 * Clears the activity's buyDialog reference when the dialog this listener is attached to is
 * dismissed, and logs the dismissal under "dev".
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.util.Log;

class TranscriptDialogDismissListener implements DialogInterface.OnDismissListener {

	final TranscriptActivity activity;
	
	TranscriptDialogDismissListener(TranscriptActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.buyDialog = null;
		Log.e("dev", "dlg dismiss");
	}
}
