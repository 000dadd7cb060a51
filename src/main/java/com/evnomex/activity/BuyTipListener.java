/*
 * Builds the purchase prompt for the chest shown on TreasureChestActivity and passes it to the
 * activity's confirm dialog. A nonzero gold price takes precedence, and the copper price is used
 * only when the gold price is 0.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.uc.R;

public class BuyTipListener implements View.OnClickListener {
    final TreasureChestActivity activity;

    public BuyTipListener(TreasureChestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String message = null;
        // Example: goldPrice 50 gives Tip1 + name + Tip2 + "50" + Tip3 + Tip5. With goldPrice 0
        // and copperPrice 20 the copper branch runs and Tip4 replaces Tip3.
        if (activity.chestInfo.goldPrice != 0) {
            message = activity.getString(R.string.BuyCommodityTip1) + activity.chestInfo.name
                    + activity.getString(R.string.BuyCommodityTip2)
                    + activity.chestInfo.goldPrice + activity.getString(R.string.BuyCommodityTip3)
                    + activity.getString(R.string.BuyCommodityTip5);
        } else if (activity.chestInfo.copperPrice != 0) {
            message = activity.getString(R.string.BuyCommodityTip1) + activity.chestInfo.name
                    + activity.getString(R.string.BuyCommodityTip2)
                    + activity.chestInfo.copperPrice + activity.getString(R.string.BuyCommodityTip4)
                    + activity.getString(R.string.BuyCommodityTip5);
        }
        // When both prices are 0, message is still null when it is passed here.
        activity.showConfirmDialog(message);
    }
}
