/*
 * On a message with what equal to 4, resets and refreshes the upgrade screen; every other message
 * is dropped.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

public class OfficialUpgradeHandler extends Handler{

	final OfficialUpgradeActivity activity;
	public OfficialUpgradeHandler(OfficialUpgradeActivity activity){this.activity=activity;}
	@Override
    public void handleMessage(Message msg) {
		if (4==msg.what){
			activity.resetAndRefresh();
		}		
		}
	
}
