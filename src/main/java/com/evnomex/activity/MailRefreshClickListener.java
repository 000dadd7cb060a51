/*
 * Tapping this button calls showDeleteConfirm on the mail activity; nothing else happens on click.
 */
package com.evnomex.activity;

import android.view.View;

public class MailRefreshClickListener implements View.OnClickListener {

    final MailActivity activity;

    public MailRefreshClickListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDeleteConfirm();
        // 清空
    }

}
