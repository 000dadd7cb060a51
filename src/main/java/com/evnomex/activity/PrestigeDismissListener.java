/*
 * When the prestige screen's info dialog is dismissed, drops the activity's reference to it by
 * setting infoDialog to null.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class PrestigeDismissListener implements DialogInterface.OnDismissListener
{
	final SubPlyPrestigeActivity activity;

	PrestigeDismissListener(SubPlyPrestigeActivity parent)
	{
		activity = parent;
	}

	@Override
	public void onDismiss(DialogInterface idialog)
	{
		if (activity.infoDialog != null)
		{
			activity.infoDialog = null;
		}
	}
}
