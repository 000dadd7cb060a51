/*
 * Empty click handler for a chest-screen dialog's neutral button; pressing it runs no code of its
 * own.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class ChestNeutralListener implements DialogInterface.OnClickListener {
    final TreasureChestActivity activity;
    
    ChestNeutralListener(TreasureChestActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
