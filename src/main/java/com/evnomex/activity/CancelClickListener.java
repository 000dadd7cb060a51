/*
 * Dialog button handler that SpeedupActivity can attach; its click does nothing beyond what the
 * dialog itself does.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final SpeedupActivity activity;

	CancelClickListener(SpeedupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
