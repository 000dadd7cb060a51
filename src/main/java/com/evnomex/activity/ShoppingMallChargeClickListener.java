package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

import com.evnomex.platform.ChargeActivity;

class ShoppingMallChargeClickListener implements View.OnClickListener {
    final ShoppingMallActivity activity;

    ShoppingMallChargeClickListener(ShoppingMallActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // The gold shown is read again in onActivityResult when the charge screen returns.
        Intent intent = new Intent();
        intent.setClass(activity, ChargeActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
