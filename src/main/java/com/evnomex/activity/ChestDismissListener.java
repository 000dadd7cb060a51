/*
 * When a chest dialog is dismissed, it stops the activity from observing network replies. It then
 * finishes the activity with RESULT_OK and an intent carrying GOTO_REFRESH under KEY_GOTO for the
 * caller to read.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.evnomex.game.IntentKeys;
import com.evnomex.net.RequestSender;

class ChestDismissListener implements DialogInterface.OnDismissListener {
    final TreasureChestActivity activity;
    
    ChestDismissListener(TreasureChestActivity act) {
        activity = act;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        RequestSender.removeObserver(activity);
        
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        
        extras.putString(IntentKeys.KEY_GOTO,
                IntentKeys.GOTO_REFRESH);
        
        intent.putExtras(extras);
        
        // The result must be set before finish, or the calling activity's onActivityResult will
        // not receive it.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
