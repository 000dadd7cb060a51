package com.evnomex.activity;

import android.content.DialogInterface;

class ResultDismissListener implements DialogInterface.OnDismissListener {
    final MiliActionActivity activity;

    ResultDismissListener(MiliActionActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears the field, so the next explore result builds a dialog with its own text.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.resultDialog = null;
    }
}
