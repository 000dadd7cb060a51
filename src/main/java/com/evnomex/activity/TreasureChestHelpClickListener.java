/*
 * Opens the help document screen from the treasure chest screen through startActivityForResult
 * with request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class TreasureChestHelpClickListener implements View.OnClickListener {
    final TreasureChestActivity activity;
    
    TreasureChestHelpClickListener(TreasureChestActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, HelpDocumentActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
