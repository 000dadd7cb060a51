/*
 * Refreshes the military action screen when a message with what 5 arrives, calling
 * updateRemainTimes and then updateUnionTimes; all other messages are ignored.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

public class RefreshHandler extends Handler {
    final MiliActionActivity activity;

    /**
     * Because it is built without a Looper argument, the handler processes messages on the looper
     * of the thread that created it.
     */
    public RefreshHandler(MiliActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message m) {
        super.handleMessage(m);
        switch (m.what) {
            case 5:
                activity.updateRemainTimes();
                activity.updateUnionTimes();
                break;
            default:
                break;
        }
    }
}
