/*
 * Closes mainDialog and forgets it. A non-null dialog is dismissed and the field set to null, so
 * only the first tap acts while the dialog is open.
 */
package com.evnomex.activity;

import android.view.View;

class DismissMainDialogRepeatClickListener implements View.OnClickListener {
        final MainActivity activity;

        DismissMainDialogRepeatClickListener(MainActivity mainActivity) {
                activity = mainActivity;
        }

        @Override
        public void onClick(View v) {
                if (this.activity.mainDialog != null) {
                        this.activity.mainDialog.dismiss();
                        this.activity.mainDialog = null;
                }
        }
}
