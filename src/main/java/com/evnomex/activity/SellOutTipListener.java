/*
 * Shows a message dialog telling the player that one unit of the chest has been sold, including
 * the remaining count.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.uc.R;

public class SellOutTipListener implements View.OnClickListener {
    final TreasureChestActivity activity;

    public SellOutTipListener(TreasureChestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Example: name "Chest" and remainCount 5 give sellOutTip1 + "Chest(x1)" + sellOutTip2 +
        // "5" + bigcomma + sellOutTip3.
        String message = activity.getString(R.string.sellOutTip1) + activity.chestInfo.name + "(x1)"
                + activity.getString(R.string.sellOutTip2) + activity.chestInfo.remainCount + activity.getString(R.string.bigcomma)
                + activity.getString(R.string.sellOutTip3);
        activity.showMessageDialog(message);
    }

}
