/*
 * Dialog button handler that does nothing, leaving any reaction to the click to the dialog itself.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
        final MainActivity activity;

        EmptyDialogClickListener(MainActivity mainActivity) {
                activity = mainActivity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
}
