/*
 * Reacts to messages with what equal to 4 by refreshing the govern screen's time texts; other
 * messages are ignored.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

public class OfficialGovernHandler extends Handler {
	final OfficialGovernActivity activity;
	public OfficialGovernHandler(OfficialGovernActivity activity){this.activity=activity;}
	@Override
	public void handleMessage(Message msg) {
		if(4 == msg.what) {
			activity.refreshTimeTexts();
		}
	}
}
