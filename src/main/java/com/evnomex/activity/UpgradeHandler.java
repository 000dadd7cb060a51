/*
 * Refreshes the official screen's timers on a message whose what is 4 and ignores every other
 * message.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

public class UpgradeHandler extends Handler{

	final OfficialActivity activity;
	public UpgradeHandler(OfficialActivity activity){this.activity=activity;}
	@Override
    public void handleMessage(Message msg) {
		if (4==msg.what){
			activity.refreshTimers();
		}		
		}
	
}
