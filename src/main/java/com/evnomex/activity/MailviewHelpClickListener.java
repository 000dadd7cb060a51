/*
 * Opens the help document screen from the mail viewer when the help button is tapped, launched for
 * a result with request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class MailviewHelpClickListener implements View.OnClickListener {
    final MailviewActivity activity;

    MailviewHelpClickListener(MailviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();

        i.setClass(activity, HelpDocumentActivity.class);
        activity.startActivityForResult(i, 0);
    }

}
