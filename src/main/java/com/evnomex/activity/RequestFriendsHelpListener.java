/*
 * Opens HelpDocumentActivity from the friend request screen, using request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

/**
 * Listener for show help document
 * 
 * 
 */
class RequestFriendsHelpListener implements View.OnClickListener
{
    final RequestFriendsActivity activity;

    RequestFriendsHelpListener(RequestFriendsActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);	
		activity.startActivityForResult(intent, 0);
	}
}
