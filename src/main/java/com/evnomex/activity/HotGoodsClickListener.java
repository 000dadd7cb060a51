/*
 * On a click, switches the shopping mall to its hot goods tab by passing code 61442 and the
 * activity's saved hotGoodsState to switchGoodsTab.
 */
package com.evnomex.activity;

import android.view.View;

class HotGoodsClickListener implements View.OnClickListener {
    final ShoppingMallActivity activity;

    HotGoodsClickListener(ShoppingMallActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.switchGoodsTab(61442, activity.hotGoodsState);
    }
}
