/*
 * Opens the help document screen from the shopping mall with request code 0, the same code the
 * charge button uses.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class ShoppingMallHelpClickListener implements View.OnClickListener {
    final ShoppingMallActivity activity;

    ShoppingMallHelpClickListener(ShoppingMallActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, HelpDocumentActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
