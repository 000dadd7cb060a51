/*
 * On dismiss, nulls the activity's mainDialog field, so the dismiss click listeners' null checks
 * skip a dialog that is already closed, whether a button or code closed it.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class ClearMainDialogOnDismissListener implements DialogInterface.OnDismissListener {
        final MainActivity activity;

        ClearMainDialogOnDismissListener(MainActivity mainActivity) {
                activity = mainActivity;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
                if (this.activity.mainDialog != null) {
                        this.activity.mainDialog = null;
                }
        }
}
