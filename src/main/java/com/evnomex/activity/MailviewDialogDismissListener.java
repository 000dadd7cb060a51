/*
 * On dismissal, clears the activity's forwardDialog reference and writes a debug line to the error
 * log under the devtag tag.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.util.Log;

class MailviewDialogDismissListener implements DialogInterface.OnDismissListener {
    final MailviewActivity activity;

    MailviewDialogDismissListener(MailviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.forwardDialog = null;
        Log.e("devtag", "dlg dismiss");

    }
}
