/*
 * Opens HelpDocumentActivity from the donate screen when clicked.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

// 帮助文档查询界面
class DonateHelpClickListener implements View.OnClickListener {
    final UnionArmyDonateActivity activity;

    DonateHelpClickListener(UnionArmyDonateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, HelpDocumentActivity.class);
        // Started for a result with request code 0, so onActivityResult on the donate screen is
        // called when help closes.
        activity.startActivityForResult(intent, 0);
    }

}
