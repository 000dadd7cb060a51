/*
 * Dismisses UnionActivity's quit dialog when clicked.
 */
package com.evnomex.activity;

import android.view.View;

class UnionRefreshListener implements View.OnClickListener {
    final UnionActivity activity;

    UnionRefreshListener(UnionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissQuitDialog();
    }

}
