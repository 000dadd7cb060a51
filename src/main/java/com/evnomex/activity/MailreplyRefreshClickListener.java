/*
 * The refresh button on the compose screen calls showFriendPicker on the activity and does nothing
 * else.
 */
package com.evnomex.activity;

import android.view.View;

public class MailreplyRefreshClickListener implements View.OnClickListener {

    final MailreplyActivity activity;

    public MailreplyRefreshClickListener(MailreplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showFriendPicker();
    }

}
