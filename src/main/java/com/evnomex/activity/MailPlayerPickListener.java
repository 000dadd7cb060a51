/*
 * Receives the player picked in another screen. The "playerid" extra goes into pendingTime and
 * "playername" into pendingTitle, and the name is shown in the friend field only when the id is
 * non-zero. A null intent changes nothing, and resultCode is not checked.
 */
package com.evnomex.activity;

import android.content.Intent;

import com.evnomex.gameview.ActivityResultListener;

public class MailPlayerPickListener implements ActivityResultListener {
	final MailviewActivity activity;
	
	public MailPlayerPickListener(MailviewActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onActivityResult(int resultCode, Intent intent) {
		if (intent != null) {
			activity.pendingTime = intent.getLongExtra("playerid", 0L);
			activity.pendingTitle = intent.getStringExtra("playername");
			if (activity.pendingTime != 0L) {
				activity.friendNameInput.setText(activity.pendingTitle);
			}
		}
	}

}
