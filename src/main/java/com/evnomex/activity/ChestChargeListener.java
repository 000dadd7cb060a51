/*
 * Opens the charge screen from a chest dialog button, using startActivityForResult with request
 * code 0, so the chest activity gets onActivityResult when it returns.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.evnomex.platform.ChargeActivity;

class ChestChargeListener implements DialogInterface.OnClickListener {
    final TreasureChestActivity activity;
    
    ChestChargeListener(TreasureChestActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(activity, ChargeActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
