/*
 * Opens HelpDocumentActivity from the military action screen when its help button is clicked. It
 * is started for a result under request code 0, like the market's help.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class MiliHelpClickListener implements View.OnClickListener {
    final MiliActionActivity activity;

    MiliHelpClickListener(MiliActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, HelpDocumentActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
