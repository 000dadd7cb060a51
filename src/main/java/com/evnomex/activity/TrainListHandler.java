/*
 * Handles messages posted to the training list screen; only what == 4 is acted on, refreshing the
 * remaining times, and other messages are ignored.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Alliance train list, handle message
 */
public class TrainListHandler extends Handler{
	final UnionArmyTrainListActivity activity;
	
	public TrainListHandler(UnionArmyTrainListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (4 == msg.what) {
			activity.refreshResidueTimes();
		}
	}
}
