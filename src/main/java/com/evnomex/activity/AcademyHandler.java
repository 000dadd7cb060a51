/*
 * Handles messages posted to the academy screen: a message whose what is 4 calls
 * activity.refresh(), and every other message is ignored.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

public class AcademyHandler extends Handler {
	final AcademyActivity activity;
	
	public AcademyHandler(AcademyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
            	activity.refresh();
                break;
            default:
            	break;
        }
    }
}
