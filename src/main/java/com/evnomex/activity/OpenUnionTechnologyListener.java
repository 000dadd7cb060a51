/*
 * Opens UnionTechnologyActivity from the alliance screen, started for a result with request code
 * 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

public class OpenUnionTechnologyListener implements View.OnClickListener {
    final UnionActivity activity;

    public OpenUnionTechnologyListener(UnionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, UnionTechnologyActivity.class);
        activity.startActivityForResult(intent, 0);
    }

}
