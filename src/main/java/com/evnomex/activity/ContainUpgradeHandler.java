/*
 * Handler that refreshes the contain upgrade screen's remaining count when a message with what
 * equal to 5 arrives; all other messages are ignored.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

public class ContainUpgradeHandler extends Handler
{
	final ContainUpgradeActivity activity;

	public ContainUpgradeHandler(final ContainUpgradeActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		if (5 == msg.what)
		{
			activity.updateRemainCount();
		}
	}
}
