/*
 * On dismiss, nulls the activity's locationDialog field. DismissLocationDialogClickListener only
 * dismisses that dialog, so this listener is what clears the field once attached.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class ClearLocationDialogOnDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;
    
    ClearLocationDialogOnDismissListener(MainActivity mainActivity) {
        activity=mainActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.locationDialog != null) {
            activity.locationDialog = null;
        }
    }
}
