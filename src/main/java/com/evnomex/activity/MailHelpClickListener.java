/*
 * Opens the help document screen from the mail screen when the help button is tapped, using
 * startActivityForResult with request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class MailHelpClickListener implements View.OnClickListener {
    final MailActivity activity;

    MailHelpClickListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent i = new Intent();

        i.setClass(activity, HelpDocumentActivity.class);
        activity.startActivityForResult(i, 0);
    }

}
