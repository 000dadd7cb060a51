/*
 * Refreshes the activity's resource views when a message with what equal to 4 arrives. Any other
 * message is ignored, and the base Handler method is not called.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

/** 刷新界面
 */  
public class UnionResourceRefreshHandler extends Handler{
	final UnionResourceActivity activity;    	
	public UnionResourceRefreshHandler(UnionResourceActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (4 == msg.what) {
			activity.refreshResourceViews();
		}
	}
}
