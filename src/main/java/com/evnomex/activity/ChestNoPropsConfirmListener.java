/*
 * Confirm button of a custom dialog on the chest screen; clicking it only dismisses the dialog
 * passed at construction.
 */
package com.evnomex.activity;

import android.app.Dialog;
import android.view.View;

class ChestNoPropsConfirmListener implements View.OnClickListener {
    final TreasureChestActivity activity;
    
    final Dialog dialog;
    
    ChestNoPropsConfirmListener(TreasureChestActivity act, Dialog dlg) {
        activity = act;
        dialog = dlg;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
