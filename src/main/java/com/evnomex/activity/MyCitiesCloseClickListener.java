/*
 * Closes the city list screen with result code 0, removing it from RequestSender's observers
 * before finishing.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;

class MyCitiesCloseClickListener implements View.OnClickListener {
    final MyCitiesActivity activity;

    MyCitiesCloseClickListener(MyCitiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(0, null);
        RequestSender.removeObserver(activity);
        activity.finish();
    }
}
