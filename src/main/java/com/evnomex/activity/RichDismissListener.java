/*
 * When the rich ranking's info dialog is dismissed, clears the activity's infoDialog reference by
 * setting it to null.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class RichDismissListener implements DialogInterface.OnDismissListener
{
	final SubPlyRichActivity activity;

	RichDismissListener(SubPlyRichActivity parent)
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
