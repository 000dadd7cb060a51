/*
 * Closes the treasure screen. It first takes the activity off RequestSender's observer list and
 * then picks the result code from the activity's gotoTarget.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.game.IntentKeys;
import com.evnomex.net.RequestSender;

class TreasureCloseListener implements View.OnClickListener {
    final TreasureActivity activity;
    
    TreasureCloseListener(TreasureActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        RequestSender.removeObserver(activity);
        
        // Returns RESULT_OK only when gotoTarget equals KNAPSACK. Any other value, including
        // null, gives RESULT_CANCELED.
        if (IntentKeys.KNAPSACK.equals(activity.gotoTarget)) {
            activity.setResult(Activity.RESULT_OK, null);
        } else {
            activity.setResult(Activity.RESULT_CANCELED, null);
        }
        
        activity.finish();
    }
}
