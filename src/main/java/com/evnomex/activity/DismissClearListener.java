/*
 * Clears UnionActivity's inviteDialog reference whenever that dialog is dismissed.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class DismissClearListener implements DialogInterface.OnDismissListener {
    final UnionActivity activity;

    DismissClearListener(UnionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Resetting the field lets the activity tell that no invite dialog is open.
        activity.inviteDialog = null;
    }
}
