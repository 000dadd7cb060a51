/*
 * Runs VIP timer refreshes on the handler's thread for VIPSetActivity.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

public class VIPSetHandler extends Handler{
	final VIPSetActivity activity;

	public VIPSetHandler(VIPSetActivity parent){
		activity = parent;
	}
	public void handleMessage(Message msg){
		// Only message code 4 causes a refresh of the VIP time; other codes are ignored.
		if(4==msg.what){
			activity.refreshVipTime();
		}
	}
}
