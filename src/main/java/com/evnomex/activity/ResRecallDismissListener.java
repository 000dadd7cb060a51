/*
 * Clears the activity's resRecallDialog reference when that dialog is dismissed, so later null
 * checks treat it as closed.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class ResRecallDismissListener implements DialogInterface.OnDismissListener {
    final MiliActionActivity activity;

    ResRecallDismissListener(MiliActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        if (activity.resRecallDialog != null) {
            activity.resRecallDialog = null;
        }
    }
}
