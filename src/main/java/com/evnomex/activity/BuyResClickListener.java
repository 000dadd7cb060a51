/*
 * Click handler in the shopping mall screen. The GoldBuyActivity it starts gets no extras and
 * request code 0, and the mall stays open beneath it.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class BuyResClickListener implements View.OnClickListener {
    final ShoppingMallActivity activity;

    BuyResClickListener(ShoppingMallActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // Opens the buy-resources-with-gold list with its default buy type.
        Intent intent = new Intent();
        intent.setClass(activity, GoldBuyActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
