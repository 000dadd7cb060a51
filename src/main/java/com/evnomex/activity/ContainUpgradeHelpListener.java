/*
 * Opens the help document screen from the contain upgrade screen under request code 0, leaving the
 * current screen underneath it.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class ContainUpgradeHelpListener implements View.OnClickListener
{
	final ContainUpgradeActivity activity;

	ContainUpgradeHelpListener(final ContainUpgradeActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
