/*
 * Dismisses the activity's progress dialog when the clicked view is tapped, reaching it through
 * the holder.
 */
package com.evnomex.activity;

import android.view.View;

class DialogCloseListener implements View.OnClickListener
{
	final ActivityDialogHolder holder;

	DialogCloseListener(ActivityDialogHolder parent)
	{
		holder = parent;
	}

	@Override
	public void onClick(View view)
	{
		holder.activity.progressDialog.dismiss();
	}
}
