/*
 * Clears SubPlyCbtScoreActivity's dialog field whenever the dialog this listens to is dismissed,
 * by any button or the back key.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class DetailDismissListener implements DialogInterface.OnDismissListener
{
	final SubPlyCbtScoreActivity activity;

	DetailDismissListener(SubPlyCbtScoreActivity parent)
	{
		activity = parent;
	}

	@Override
	public void onDismiss(DialogInterface idialog)
	{
		activity.dialog = null;
	}
}
