/*
 * Closes the create city screen: it removes the activity as a RequestSender observer, then
 * finishes with result code 0 and no data.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;

class CreateCityExitListener implements View.OnClickListener
{
	final CreateCityActivity activity;
	
	CreateCityExitListener(final CreateCityActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.setResult(0, null);
		RequestSender.removeObserver(activity);
		activity.finish();
	}
}
