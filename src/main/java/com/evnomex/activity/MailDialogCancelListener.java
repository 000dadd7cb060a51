/*
 * Cancel handler for a MailActivity dialog; its body is empty, so clicking it changes no state
 * here.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class MailDialogCancelListener implements DialogInterface.OnClickListener {
    final MailActivity activity;

    MailDialogCancelListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
