/*
 * Closes the contain upgrade screen: it reports result code 0 with no data, cancels the scheduler
 * task named containupgrade, removes the activity as a RequestSender observer and finishes it.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;

class ContainUpgradeExitListener implements View.OnClickListener
{
	final ContainUpgradeActivity activity;

	ContainUpgradeExitListener(final ContainUpgradeActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0)
	{
		activity.setResult(0, null);
		GameContext.getInstance().getScheduler().cancel("containupgrade");
		RequestSender.removeObserver(activity);
		activity.finish();
	}
}
