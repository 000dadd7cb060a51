/*
 * Closes the move city screen with result code 0 after removing it as a RequestSender observer.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;

class MoveCityCloseClickListener implements View.OnClickListener {
    final MoveCityActivity activity;

    MoveCityCloseClickListener(MoveCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(0, null);
        RequestSender.removeObserver(activity);
        activity.finish();
    }
}
