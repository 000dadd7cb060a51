/*
 * Takes the result of a player pick and fills the compose screen's recipient from the playerid and
 * playername extras.
 */
package com.evnomex.activity;

import android.content.Intent;

import com.evnomex.gameview.ActivityResultListener;

public class MailreplyPlayerPickListener implements ActivityResultListener {

    final MailreplyActivity activity;

    public MailreplyPlayerPickListener(MailreplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, Intent data) {

        // A null intent leaves every field unchanged.
        if (data != null) {
            activity.mailId = data.getLongExtra("playerid", 0);
            activity.recipientName = data.getStringExtra("playername");

            // The name is stored even when the id is 0, but it is only shown in the recipient
            // field when the id is non-zero.
            if (activity.mailId != 0) {
                activity.recipientEdit.setText(activity.recipientName);
            }
        }

    }

}
