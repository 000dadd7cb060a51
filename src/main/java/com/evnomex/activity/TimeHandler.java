/*
 * Redraws the speed-up countdown on message 4 and ignores every other message.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

class TimeHandler extends Handler
{
	final SpeedupActivity activity;

	TimeHandler(SpeedupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (4 == msg.what)
		{
			activity.updateTimeDisplay();
		}
	}
}
