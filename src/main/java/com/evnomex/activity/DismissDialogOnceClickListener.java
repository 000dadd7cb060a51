/*
 * Dismisses the gold-recall dialog once and nulls the activity's field, so later clicks fail the
 * null check and have no effect.
 */
package com.evnomex.activity;

import android.view.View;

class DismissDialogOnceClickListener implements View.OnClickListener {
    final MiliActionActivity activity;

    DismissDialogOnceClickListener(MiliActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.goldRecallDialog != null) {
            activity.goldRecallDialog.dismiss();
            activity.goldRecallDialog = null;
        }
    }
}
