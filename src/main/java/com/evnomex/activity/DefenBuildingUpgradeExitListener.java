/*
 * Closes the defence building upgrade screen with result code 0 and no data, after removing the
 * activity as a RequestSender observer.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;

class DefenBuildingUpgradeExitListener implements View.OnClickListener
{
	final DefenBuildingUpgradeActivity activity;
	
	DefenBuildingUpgradeExitListener(final DefenBuildingUpgradeActivity activity)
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
