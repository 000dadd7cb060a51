/*
 * Dismisses the given rewards dialog on any click of the view it is set on.
 */
package com.evnomex.newfunction;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final RewardsDialog dialog;

	CloseClickListener( RewardsDialog dialog )
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick( View v )
	{
		dialog.dismiss();
	}
}
