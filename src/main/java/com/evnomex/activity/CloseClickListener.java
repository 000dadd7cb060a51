package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.game.IntentKeys;
import com.evnomex.net.RequestSender;

class CloseClickListener implements View.OnClickListener {
    final ShoppingMallActivity activity;

    CloseClickListener(ShoppingMallActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // Same exit as the back key: RESULT_OK only when the shop was opened with GOTO_TREASURE.
        RequestSender.removeObserver(activity);
        if (IntentKeys.GOTO_TREASURE.equals(activity.sourceExtra)) {
            activity.setResult(Activity.RESULT_OK, null);
        } else {
            activity.setResult(Activity.RESULT_CANCELED, null);
        }
        activity.finish();
    }
}
