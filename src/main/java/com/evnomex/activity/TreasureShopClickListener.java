/*
 * Opens the shopping mall from the treasure screen, passing GOTO_TREASURE under KEY_GOTO. It uses
 * startActivityForResult with request code 0, so the treasure activity receives a result callback
 * when the mall returns.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evnomex.game.IntentKeys;

public class TreasureShopClickListener implements View.OnClickListener {
    final TreasureActivity activity;
    
    public TreasureShopClickListener(TreasureActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, ShoppingMallActivity.class);
        
        Bundle extras = new Bundle();
        extras.putString(IntentKeys.KEY_GOTO,
                IntentKeys.GOTO_TREASURE);
        intent.putExtras(extras);
        
        activity.startActivityForResult(intent, 0);
    }
}
