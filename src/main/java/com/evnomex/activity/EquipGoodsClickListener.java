/*
 * Shopping mall tab button that switches the goods list using code 61443 and the activity's saved
 * equipment tab state.
 */
package com.evnomex.activity;

import android.view.View;

class EquipGoodsClickListener implements View.OnClickListener {
    final ShoppingMallActivity activity;

    EquipGoodsClickListener(ShoppingMallActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.switchGoodsTab(61443, activity.equipGoodsState);
    }
}
