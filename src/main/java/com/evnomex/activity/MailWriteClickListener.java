/*
 * Opens MailreplyActivity with an empty intent when the write button is tapped, so no recipient,
 * subject or mail type is passed in.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

public class MailWriteClickListener implements View.OnClickListener {

    final MailActivity activity;

    public MailWriteClickListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // 写邮件
        intent.setClass(activity, MailreplyActivity.class);
        activity.startActivityForResult(intent, 0);
    }

}
