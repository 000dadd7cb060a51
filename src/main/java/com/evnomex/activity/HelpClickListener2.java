package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class HelpClickListener2 implements View.OnClickListener {
    final ShoppingMallActivity activity;

    HelpClickListener2(ShoppingMallActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, HelpDocumentActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
