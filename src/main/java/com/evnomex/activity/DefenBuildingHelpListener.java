/*
 * Opens the help document screen from the defence building screen under request code 0 when its
 * help control is clicked.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class DefenBuildingHelpListener implements View.OnClickListener
{
	final DefenBuildingActivity activity;
	
	DefenBuildingHelpListener(final DefenBuildingActivity activity)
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
