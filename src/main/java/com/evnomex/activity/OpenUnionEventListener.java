/*
 * Opens UnionEventActivity from the alliance screen, started for a result with request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

public class OpenUnionEventListener implements View.OnClickListener {
    final UnionActivity activity;

    public OpenUnionEventListener(UnionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, UnionEventActivity.class);
        activity.startActivityForResult(intent, 0);
    }

}
