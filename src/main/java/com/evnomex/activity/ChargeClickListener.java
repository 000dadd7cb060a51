/*
 * Opens the charge screen for a result with request code 0 whenever any button of its dialog is
 * pressed, whichever button it was.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.evnomex.platform.ChargeActivity;

class ChargeClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    ChargeClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(activity, ChargeActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
