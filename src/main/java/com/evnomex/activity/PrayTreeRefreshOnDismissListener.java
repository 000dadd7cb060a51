/*
 * When the attached dialog closes, takes one from the money tree item count and redraws the
 * screen.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

/**
 * called when dismiss
 * 
 * 
 */

class PrayTreeRefreshOnDismissListener implements DialogInterface.OnDismissListener
{
	final PrayTreeActivity activity;

	PrayTreeRefreshOnDismissListener(PrayTreeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
        // The count drops before updateItemInfo and refreshView run, so both see the new value.
        activity.treeItem.count--;
        activity.updateItemInfo();
        activity.refreshView();
	}
}
