/*
 * On dismiss, nulls the activity's popupDialog field. DismissPopupClickListener only dismisses the
 * popup, so this listener is what clears the field when attached.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class ClearPopupOnDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;
    
    ClearPopupOnDismissListener(MainActivity mainActivity) {
        activity=mainActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.popupDialog != null) {
            activity.popupDialog = null;
        }
    }
}
