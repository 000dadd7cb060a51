/*
 * Empty click handler for a chest-screen dialog button; it runs no code of its own when pressed.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class ChestCancelListener implements DialogInterface.OnClickListener {
    final TreasureChestActivity activity;
    
    ChestCancelListener(TreasureChestActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
