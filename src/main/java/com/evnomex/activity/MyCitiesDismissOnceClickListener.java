/*
 * Closes the abandon dialog at most once: the first click dismisses it and clears the field, and
 * later clicks find null.
 */
package com.evnomex.activity;

import android.view.View;

class MyCitiesDismissOnceClickListener implements View.OnClickListener {
    final MyCitiesActivity activity;

    MyCitiesDismissOnceClickListener(MyCitiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.abandonDialog != null) {
            activity.abandonDialog.dismiss();
            activity.abandonDialog = null;
        }
    }
}
