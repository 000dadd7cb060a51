/*
 * Message handler for the free-war screen: a message whose what is 4 redraws the time view, and
 * every other message is ignored.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

public class FreeWarSetHandler extends Handler {
	final FreeWarSetActivity activity;
	
	public FreeWarSetHandler(FreeWarSetActivity act)
	{
		activity = act;
	}
	
	
	public void handleMessage(Message msg) 
	{
		switch (msg.what) {
		//refresh free war time
		case 4:
		{
			activity.refreshTimeView();
			break;
		}
		default:
			break;
		}
	}

}
