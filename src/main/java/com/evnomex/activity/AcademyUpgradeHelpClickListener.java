/*
 * Opens the help document screen over the academy upgrade screen with request code 0. The upgrade
 * screen stays open and is not finished by the click.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class AcademyUpgradeHelpClickListener implements View.OnClickListener {
    final AcademyUpgradeActivity activity;

    AcademyUpgradeHelpClickListener(AcademyUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, HelpDocumentActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
