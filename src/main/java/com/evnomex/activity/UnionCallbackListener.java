/*
 * Dismisses UnionActivity's invite dialog when clicked.
 */
package com.evnomex.activity;

import android.view.View;

class UnionCallbackListener implements View.OnClickListener {
    final UnionActivity activity;

    UnionCallbackListener(UnionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissInviteDialog();
    }

}
