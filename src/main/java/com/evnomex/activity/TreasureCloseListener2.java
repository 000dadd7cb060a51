package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.game.IntentKeys;
import com.evnomex.net.RequestSender;

class TreasureCloseListener2 implements View.OnClickListener {
    final TreasureActivity activity;
    
    TreasureCloseListener2(TreasureActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        RequestSender.unregister(activity);
        
        // Returns RESULT_OK only when gotoTarget equals GOTO_RESULT_OK. Any other value, including
        // null, gives RESULT_CANCELED.
        if (IntentKeys.GOTO_RESULT_OK.equals(activity.gotoTarget)) {
            activity.setResult(Activity.RESULT_OK, null);
        } else {
            activity.setResult(Activity.RESULT_CANCELED, null);
        }
        
        activity.finish();
    }
}
