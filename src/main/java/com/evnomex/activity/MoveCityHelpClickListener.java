/*
 * Opens the help document screen from the move city screen, started for a result with request code
 * 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class MoveCityHelpClickListener implements View.OnClickListener {
    final MoveCityActivity activity;

    MoveCityHelpClickListener(MoveCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, HelpDocumentActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
