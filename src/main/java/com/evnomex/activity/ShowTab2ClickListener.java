/*
 * Switches to the wild place list unless tab 2 is already current; tapping the active tab does
 * nothing.
 */
package com.evnomex.activity;

import android.view.View;

class ShowTab2ClickListener implements View.OnClickListener {
    final MyCitiesActivity activity;

    ShowTab2ClickListener(MyCitiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.currentTab != 2) {
            activity.showWildPlaceList();
        }
    }
}
