/*
 * When the friend detail dialog closes, logs the event at error level under an empty tag and
 * clears the activity's detailDialog field.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.util.Log;

public class FriendDialogDismissListener implements DialogInterface.OnDismissListener
{
	final RequestFriendsActivity activity;
	
	public FriendDialogDismissListener(RequestFriendsActivity arg0) 
	{
		activity = arg0;
	}

	public void onDismiss(DialogInterface dialog)
	{
		Log.e("", "the dialog dismiss !");
		activity.detailDialog = null;
	}
}
