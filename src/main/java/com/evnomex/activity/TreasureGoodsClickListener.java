/*
 * Switches the shopping mall to the treasure goods tab, passing 61445 and the activity's treasure
 * goods state.
 */
package com.evnomex.activity;

import android.view.View;

class TreasureGoodsClickListener implements View.OnClickListener {
    final ShoppingMallActivity activity;

    TreasureGoodsClickListener(ShoppingMallActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.switchGoodsTab(61445, activity.treasureGoodsState);
    }
}
