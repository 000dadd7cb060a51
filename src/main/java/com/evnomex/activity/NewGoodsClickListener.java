/*
 * Switches the shopping mall to the tab under key 61441 and hands over that tab's own paging
 * state, newGoodsState.
 */
package com.evnomex.activity;

import android.view.View;

class NewGoodsClickListener implements View.OnClickListener {
    final ShoppingMallActivity activity;

    NewGoodsClickListener(ShoppingMallActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.switchGoodsTab(61441, activity.newGoodsState);
    }
}
