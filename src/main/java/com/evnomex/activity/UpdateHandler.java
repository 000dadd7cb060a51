/*
 * Passes message code 4 on to the academy upgrade activity's refresh; every other message code is
 * ignored.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final AcademyUpgradeActivity activity;

    UpdateHandler(AcademyUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (4 == msg.what) {
            activity.refresh();
        }
    }
}
