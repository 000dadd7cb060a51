/*
 * Closes the activity's current dialog on click; no network request is sent and no friend data
 * changes.
 */
package com.evnomex.activity;

import android.view.View;

public class ReloadFriendsClickListener implements View.OnClickListener
{
	final RequestFriendsActivity activity;
	
	public ReloadFriendsClickListener(RequestFriendsActivity arg0) 
	{
		activity = arg0;
	}

	public void onClick(View v)
	{
		activity.dismissDialog();
	}
}
