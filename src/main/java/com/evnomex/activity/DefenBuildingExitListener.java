/*
 * Closes the defence building screen: it reports result code 0 with no data, removes the
 * RequestSender observer, cancels the scheduler task named defenbuildingupgrade and finishes.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;

class DefenBuildingExitListener implements View.OnClickListener
{
	final DefenBuildingActivity activity;
	
	DefenBuildingExitListener(final DefenBuildingActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.setResult(0, null);
		RequestSender.removeObserver(activity);
		GameContext.getInstance().getScheduler().cancel("defenbuildingupgrade");
		activity.finish();
	}
}
