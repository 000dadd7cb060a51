/*
 * Leaves the compose screen with the same steps as the mail list close button: result code 0 with
 * no data, stop observing RequestSender, then finish.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;

class MailreplyCloseClickListener implements View.OnClickListener {
    final MailreplyActivity activity;

    MailreplyCloseClickListener(MailreplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(0, null);
        RequestSender.removeObserver(activity);
        activity.finish();
        // 返回游戏
    }
}
