package com.evnomex.activity;

import android.content.DialogInterface;

class DialogClearOnDismissListener2 implements DialogInterface.OnDismissListener {
    final MiliActionActivity activity;

    DialogClearOnDismissListener2(MiliActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        if (activity.goldRecallDialog != null) {
            activity.goldRecallDialog = null;
        }
    }
}
