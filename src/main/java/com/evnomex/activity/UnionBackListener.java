/*
 * Shows UnionActivity's invite dialog when clicked.
 */
package com.evnomex.activity;

import android.view.View;

public class UnionBackListener implements View.OnClickListener {
    final UnionActivity activity;

    public UnionBackListener(UnionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showInviteDialog();
    }

}
