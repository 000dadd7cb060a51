/*
 * Clears the activity's abandonDialog reference whenever that dialog is dismissed, so later null
 * checks see no open dialog.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class MyCitiesDialogClearListener implements DialogInterface.OnDismissListener {
    final MyCitiesActivity activity;

    MyCitiesDialogClearListener(MyCitiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        if (activity.abandonDialog != null) {
            activity.abandonDialog = null;
        }
    }
}
