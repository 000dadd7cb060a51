/*
 * Back-button handler for UnionActivity: reports a cancelled result, deregisters the activity from
 * RequestSender and then finishes it.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class CloseUnionListener implements View.OnClickListener {
    final UnionActivity activity;

    CloseUnionListener(UnionActivity activity) {
        this.activity = activity;
    }

    @Override
    // 点击返回
    public void onClick(View v) {
        // RESULT_CANCELED with no data tells the caller nothing changed.
        activity.setResult(Activity.RESULT_CANCELED, null);
        RequestSender.removeObserver(activity);
        activity.finish();
    }

}
