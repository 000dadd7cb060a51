/*
 * Clears the activity's goldRecallDialog field when that dialog is dismissed, so the activity no
 * longer holds a closed dialog.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class GoldRecallDismissListener implements DialogInterface.OnDismissListener {
    final MiliActionActivity activity;

    GoldRecallDismissListener(MiliActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        if (activity.goldRecallDialog != null) {
            activity.goldRecallDialog = null;
        }
    }
}
