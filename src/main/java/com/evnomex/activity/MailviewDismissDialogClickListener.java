/*
 * Dismisses the forward dialog and drops the activity's reference to it; forwardDialog must be
 * non-null when this runs.
 */
package com.evnomex.activity;

import android.view.View;

class MailviewDismissDialogClickListener implements View.OnClickListener {
    final MailviewActivity activity;

    MailviewDismissDialogClickListener(MailviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.forwardDialog.dismiss();
        activity.forwardDialog = null;
    }
}
