/*
 * Opens the help document screen from the transport screen via startActivityForResult with request
 * code 0, leaving the transport activity underneath.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class TransportHelpClickListener implements View.OnClickListener {
    final TransportResActivity activity;
    
    TransportHelpClickListener(TransportResActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent();
        intent.setClass(activity, HelpDocumentActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
