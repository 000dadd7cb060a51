/*
 * Close button of the chest screen: it unregisters the activity from network replies, then
 * finishes it with RESULT_CANCELED and no result data.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class ChestCloseListener implements View.OnClickListener {
    final TreasureChestActivity activity;
    
    ChestCloseListener(TreasureChestActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View arg0) {
        // Removing the observer first stops further replies from being delivered to the finishing
        // activity.
        RequestSender.removeObserver(activity);
        
        //返回结果
        
        activity.setResult(Activity.RESULT_CANCELED, null);
        activity.finish();
    }
}
