/*
 * Closes the speed-up screen: it stops receiving network messages, cancels the "speedup" timer and
 * finishes with a cancelled result.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class SpeedupCloseListener implements View.OnClickListener
{
	final SpeedupActivity activity;

	SpeedupCloseListener(SpeedupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		RequestSender.removeObserver(activity);
		activity.timerManager.cancel("speedup");
		activity.setResult(Activity.RESULT_CANCELED, null);
		activity.finish();
	}
}
