/*
 * Switches to the mountain fort list unless tab 3 is already current; tapping the active tab does
 * nothing.
 */
package com.evnomex.activity;

import android.view.View;

class ShowTab3ClickListener implements View.OnClickListener {
    final MyCitiesActivity activity;

    ShowTab3ClickListener(MyCitiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.currentTab != 3) {
            activity.showMountainFortList();
        }
    }
}
