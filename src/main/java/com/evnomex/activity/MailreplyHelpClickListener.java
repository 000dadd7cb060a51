/*
 * Opens the help document screen from the compose screen when its help button is tapped; the
 * launch uses request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class MailreplyHelpClickListener implements View.OnClickListener {
    final MailreplyActivity activity;

    MailreplyHelpClickListener(MailreplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();

        i.setClass(activity, HelpDocumentActivity.class);
        activity.startActivityForResult(i, 0);

    }

}
