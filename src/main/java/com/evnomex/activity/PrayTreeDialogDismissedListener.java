/*
 * Clears the activity's buy dialog reference whenever that dialog is dismissed, however it was
 * closed, and logs the event at error level.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.util.Log;

/**
 * Listener of buyGoldDialog onDismissListener
 * @see Dialog
 *
 */
class PrayTreeDialogDismissedListener implements DialogInterface.OnDismissListener
{
	final PrayTreeActivity activity;

	PrayTreeDialogDismissedListener(PrayTreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		activity.buyGoldDialog = null;
		Log.e("tester", "dlg dismiss");
	}
}
