package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evnomex.game.GoodsInfo;
import com.evnomex.game.IntentKeys;
import com.evnomex.protocol.ProtoBasis;

class GoodsItemClickListener implements View.OnClickListener {
    final ShoppingMallActivity activity;

    GoodsItemClickListener(ShoppingMallActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // The icon's tag holds the goods id; the goods must be in the converted page of the cache.
        long id = (Long) v.getTag();
        GoodsInfo goods = activity.gameManager.getHeroState().findGoods(id);
        if (goods == null) {
            return;
        }

        Intent intent = new Intent();
        Bundle extras = new Bundle();

        // Equipment opens the equipment screen, a chest the chest screen, anything else the
        // generic prop screen; each finds the goods again by id in the shop cache.
        if (goods.subType == ProtoBasis.eTradableMaterial.TM_EQUIPMENT_VALUE) {
            intent.setClass(activity, EquipmentsActivity.class);
        } else if (goods.subType == ProtoBasis.eTradableMaterial.TM_TRESURE_CHEST_VALUE) {
            intent.setClass(activity, TreasureChestActivity.class);
        } else {
            intent.setClass(activity, GenericPropActivity.class);
        }
        extras.putLong(activity.treasureIdKey, id);
        extras.putString(IntentKeys.KEY_GOTO, IntentKeys.FROM_SHOP);

        intent.putExtras(extras);
        activity.startActivityForResult(intent, 0);
    }
}
