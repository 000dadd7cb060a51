/*
 * Opens HelpDocumentActivity from the explore screen, with request code 0, when the help view is
 * clicked.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class ExploreHelpClickListener implements View.OnClickListener
{
	final ExploreActivity activity;
	
	ExploreHelpClickListener(ExploreActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(View view) 
	{
		Intent intent = new Intent();

		intent.setClass(activity, HelpDocumentActivity.class);							
		activity.startActivityForResult(intent, 0);			
	}
}
