/*
 * Opens SaleMyGoodsActivity to sell the chest shown on TreasureChestActivity, passing the trade
 * type, item id and name as extras.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

// 出售物品
public class SellGoodsListener implements View.OnClickListener {
    final TreasureChestActivity activity;

    public SellGoodsListener(TreasureChestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        intent.setClass(activity, SaleMyGoodsActivity.class);
        Bundle bundle = new Bundle();
        // tradetype is fixed at 4; goodsid and name come from the current chestInfo.
        bundle.putInt("tradetype", 4);
        bundle.putLong("goodsid", activity.chestInfo.id);
        bundle.putString("name", activity.chestInfo.name);
        intent.putExtras(bundle);
        // Request code 10 lets onActivityResult tell this screen's result apart from other
        // launches.
        activity.startActivityForResult(intent, 10);
    }

}
