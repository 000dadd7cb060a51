/*
 * When the dialog it is registered on is dismissed, drops the activity's addFavoriteDialog
 * reference so later null checks treat no dialog as open.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class MailviewDialogClearListener implements DialogInterface.OnDismissListener {
    final MailviewActivity activity;

    MailviewDialogClearListener(MailviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // clear dialog
        if (activity.addFavoriteDialog != null) {
            activity.addFavoriteDialog = null;
        }

    }
}
