/*
 * Closes the activity's locationDialog if one is set. The field itself is left for an on-dismiss
 * listener such as ClearLocationDialogOnDismissListener to clear.
 */
package com.evnomex.activity;

import android.view.View;

class DismissLocationDialogClickListener implements View.OnClickListener {
    final MainActivity activity;
    
    DismissLocationDialogClickListener(MainActivity mainActivity) {
        activity=mainActivity;
    }
 
    @Override
    public void onClick(View v) {
        if (activity.locationDialog != null) {
            activity.locationDialog.dismiss();
        }
    }
}
