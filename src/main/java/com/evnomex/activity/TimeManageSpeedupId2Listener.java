/*
 * Opens SpeedupActivity with speedupID 2 and the speed-up type index stored in the clicked view's
 * tag. It starts the activity for a result with request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class TimeManageSpeedupId2Listener implements View.OnClickListener {

    final TimeManageActivity activity;

    public TimeManageSpeedupId2Listener(TimeManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer, because the cast and the unboxing fail on any other type or
        // on null.
        int event = (Integer) v.getTag();

        Intent intent = new Intent();
        intent.setClass(activity, SpeedupActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("speedupID", 2);
        mBundle.putInt("speedupTypeIndex", event);
        intent.putExtras(mBundle);
        activity.startActivityForResult(intent, 0);
    }
}
