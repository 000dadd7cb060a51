/*
 * Closes the activity's popupDialog when one is set. The field is left for
 * ClearPopupOnDismissListener, if attached, to null.
 */
package com.evnomex.activity;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final MainActivity activity;
    
    DismissPopupClickListener(MainActivity mainActivity) {
        activity=mainActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popupDialog != null) {
            activity.popupDialog.dismiss();
        }
    }
}
