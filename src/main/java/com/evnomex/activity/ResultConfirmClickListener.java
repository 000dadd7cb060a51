/*
 * Closes the activity's result dialog if one is open; when the field is null, the click does
 * nothing.
 */
package com.evnomex.activity;

import android.view.View;

class ResultConfirmClickListener implements View.OnClickListener {
    final MiliActionActivity activity;

    ResultConfirmClickListener(MiliActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.resultDialog != null) {
            activity.resultDialog.dismiss();
        }
    }
}
