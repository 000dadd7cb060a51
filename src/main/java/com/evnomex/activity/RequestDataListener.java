/*
 * Sends the quit-alliance request and shows UnionActivity's waiting dialog.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

class RequestDataListener implements View.OnClickListener {
    final UnionActivity activity;

    RequestDataListener(UnionActivity activity) {
        this.activity = activity;
    }

    @Override
    // 退出联盟
    public void onClick(View v) {
        // No confirmation is asked here, so the request goes out on the first click.
        RequestSender.sendQuitAlliance();
        activity.showNetDialog(activity.getString(R.string.dataRequesting));
    }

}
