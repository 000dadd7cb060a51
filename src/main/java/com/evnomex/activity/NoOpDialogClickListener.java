/*
 * Accepts a dialog button press and does nothing with it, so the press causes no request or screen
 * change here.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final MiliActionActivity activity;

    NoOpDialogClickListener(MiliActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
