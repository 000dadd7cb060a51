/*
 * Opens the VIP settings screen with plain startActivity, so no result is delivered back to the
 * military action screen.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class VipSetClickListener implements View.OnClickListener {
    final MiliActionActivity activity;

    VipSetClickListener(MiliActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, VIPSetActivity.class);
        activity.startActivity(intent);
    }
}
