/*
 * Empty click handler for a chest-screen dialog button; pressing it runs no code of its own.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class ChestRetryNoopListener implements DialogInterface.OnClickListener {
    final TreasureChestActivity activity;
    
    ChestRetryNoopListener(TreasureChestActivity ac) {
        activity = ac;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
