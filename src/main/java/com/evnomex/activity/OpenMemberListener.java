/*
 * Opens UnionSeeMemberActivity from the alliance screen, started for a result with request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

public class OpenMemberListener implements View.OnClickListener {
    final UnionActivity activity;

    public OpenMemberListener(UnionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent l_intent = new Intent();
        l_intent.setClass(activity, UnionSeeMemberActivity.class);
        activity.startActivityForResult(l_intent, 0);
    }

}
