/*
 * Switches the shopping mall to the prop goods tab, passing 61444 and the activity's prop goods
 * state.
 */
package com.evnomex.activity;

import android.view.View;

class PropGoodsClickListener implements View.OnClickListener {
    final ShoppingMallActivity activity;

    PropGoodsClickListener(ShoppingMallActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.switchGoodsTab(61444, activity.propGoodsState);
    }
}
