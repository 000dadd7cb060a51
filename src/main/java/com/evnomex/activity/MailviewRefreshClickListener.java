/*
 * The refresh button in the mail viewer calls the activity's showPopup and does nothing else.
 */
package com.evnomex.activity;

import android.view.View;

class MailviewRefreshClickListener implements View.OnClickListener {
    final MailviewActivity activity;

    MailviewRefreshClickListener(MailviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPopup();
    }
}
