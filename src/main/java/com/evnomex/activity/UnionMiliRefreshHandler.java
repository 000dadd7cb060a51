/*
 * Handles messages whose what field is 5 by refreshing the remaining times shown in the activity's
 * action list layout. Every other message gets only the base Handler handling.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

public class UnionMiliRefreshHandler extends Handler{
	final UnionMiliActionActivity activity;
	public UnionMiliRefreshHandler(UnionMiliActionActivity activity){this.activity=activity;}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (5 == msg.what) {
			activity.updateRemainTimes(activity.actionListLayout);
		}
	}
}
