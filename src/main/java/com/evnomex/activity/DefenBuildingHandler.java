/*
 * Handler that updates the defence building screen's remaining time when a message with what equal
 * to 5 arrives, and ignores all others.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

public class DefenBuildingHandler extends Handler
{
	final DefenBuildingActivity activity;
	
	public DefenBuildingHandler(final DefenBuildingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		if (5 == msg.what)
		{
			activity.updateRemainTime();
		}
	}
}
