/*
 * Opens MainActivity from the alliance screen, passing a "screenid" extra of 103 and starting it
 * for a result with request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

public class OpenMainScreenListener implements View.OnClickListener {
    final UnionActivity activity;

    public OpenMainScreenListener(UnionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent l_intent = new Intent();
        // The receiving activity reads this extra under the key "screenid".
        l_intent.putExtra("screenid", 103);
        l_intent.setClass(activity, MainActivity.class);
        activity.startActivityForResult(l_intent, 0);
    }

}
