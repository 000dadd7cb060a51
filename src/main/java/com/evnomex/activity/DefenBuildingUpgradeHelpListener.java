/*
 * Opens the help document screen from the defence building upgrade screen under request code 0
 * when its help control is clicked, leaving that screen underneath.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class DefenBuildingUpgradeHelpListener implements View.OnClickListener
{
	final DefenBuildingUpgradeActivity activity;
	
	DefenBuildingUpgradeHelpListener(final DefenBuildingUpgradeActivity activity)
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
