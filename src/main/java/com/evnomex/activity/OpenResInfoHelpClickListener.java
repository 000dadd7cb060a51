/*
 * Shows the help document screen over the resource-info screen, started for a result with request
 * code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class OpenResInfoHelpClickListener implements View.OnClickListener
{
	final ResInfoActivity activity;
	
	OpenResInfoHelpClickListener(ResInfoActivity arg0) 
	{
		activity = arg0;
	}

	public void onClick(View v) 
	{
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
