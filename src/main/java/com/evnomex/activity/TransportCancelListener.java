/*
 * Cancel button of the transport screen: it sets RESULT_CANCELED, stops the activity from
 * observing network replies, and finishes it.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class TransportCancelListener implements View.OnClickListener {
    final TransportResActivity activity;
    
    TransportCancelListener(TransportResActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        // The result is set before finish so the caller receives RESULT_CANCELED.
        activity.setResult(Activity.RESULT_CANCELED, null);
        
        RequestSender.removeObserver(activity);
        
        activity.finish();
    }
}
