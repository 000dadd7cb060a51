/*
 * Handles the money tree exit button by reporting a cancelled result, unregistering the activity
 * from RequestSender's observers and finishing it.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class PrayTreeExitListener implements View.OnClickListener
{
    final PrayTreeActivity activity;

    /**
     * Create listener bind with PrayTreeActivity
     * 
     * @param activity
     */
    PrayTreeExitListener(PrayTreeActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void onClick(View v)
	{
		activity.setResult(Activity.RESULT_CANCELED, null);
		// The observer is removed before finish so the closing activity gets no more responses.
		RequestSender.removeObserver(activity);
		activity.finish();
	}
}
