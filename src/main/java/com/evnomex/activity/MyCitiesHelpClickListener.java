/*
 * Opens the help document screen from the city list, started for a result with request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class MyCitiesHelpClickListener implements View.OnClickListener {
    final MyCitiesActivity activity;

    MyCitiesHelpClickListener(MyCitiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, HelpDocumentActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
