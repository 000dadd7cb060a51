/*
 * Closes the explore screen with RESULT_CANCELED. It stops receiving RequestSender replies before
 * finishing.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class ExploreCloseClickListener implements View.OnClickListener
{
	final ExploreActivity activity;
	
	ExploreCloseClickListener(ExploreActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(View view) 
	{		
		activity.setResult(Activity.RESULT_CANCELED, null);
		RequestSender.removeObserver(activity);
		activity.finish();
	}

}
