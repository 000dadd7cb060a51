/*
 * Opens the help document screen from the create city screen under request code 0 when its help
 * control is clicked.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class CreateCityHelpListener implements View.OnClickListener
{
	final CreateCityActivity activity;
	
	CreateCityHelpListener(final CreateCityActivity activity)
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
