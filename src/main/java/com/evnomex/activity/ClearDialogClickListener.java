/*
 * Closes the resource-recall dialog and clears the activity's reference to it, so repeated clicks
 * find null and do nothing.
 */
package com.evnomex.activity;

import android.view.View;

class ClearDialogClickListener implements View.OnClickListener {
    final MiliActionActivity activity;

    ClearDialogClickListener(MiliActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.resRecallDialog != null) {
            activity.resRecallDialog.dismiss();
            activity.resRecallDialog = null;
        }
    }
}
