/*
 * Runs on the handler's looper and refreshes the activity's countdowns when a message arrives
 * whose what code is 5.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

public class TimeManageHandler extends Handler {

	final TimeManageActivity activity;
	
	public TimeManageHandler(TimeManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        switch (msg.what) {
        // Messages with any other what code are passed to the base handler and have no further
        // effect.
        case 5:
           // refresh countdowns
        	activity.refreshCountdowns();
           break;
        }
    }
}
