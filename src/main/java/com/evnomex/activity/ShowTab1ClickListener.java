/*
 * Switches to the city list unless tab 1 is already current; tapping the active tab skips the
 * call.
 */
package com.evnomex.activity;

import android.view.View;

class ShowTab1ClickListener implements View.OnClickListener {
    final MyCitiesActivity activity;

    ShowTab1ClickListener(MyCitiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.currentTab != 1) {
            activity.showCityList();
        }
    }
}
