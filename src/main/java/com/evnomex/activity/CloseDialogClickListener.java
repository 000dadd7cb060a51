/*
 * Click listener that dismisses the one dialog handed to its constructor rather than a dialog
 * field of the activity, so the click itself clears no activity field.
 */
package com.evnomex.activity;

import android.app.Dialog;
import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
        final MainActivity activity;
        final Dialog selectedDialog;

        CloseDialogClickListener(MainActivity mainActivity, Dialog dialog) {
                this.activity = mainActivity;
                this.selectedDialog = dialog;
        }

        @Override
        public void onClick(View v) {
                this.selectedDialog.dismiss();
        }
}
