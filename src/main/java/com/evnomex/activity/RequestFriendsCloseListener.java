/*
 * Closes the friend request screen. It reports RESULT_OK when the activity's resultChanged flag is
 * set and RESULT_CANCELED otherwise. It then unregisters the activity from RequestSender's
 * observers and finishes it.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

/**
 * Listener for close button of the request friends page
 *
 */
class RequestFriendsCloseListener implements View.OnClickListener
{
    final RequestFriendsActivity activity;

    RequestFriendsCloseListener(RequestFriendsActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void onClick(View v)
	{
	    if(activity.resultChanged){
			activity.setResult(Activity.RESULT_OK, null);
	    }else
	    {
			activity.setResult(Activity.RESULT_CANCELED, null);
	    }
		
		// The observer is removed before finish so responses stop reaching the closing activity.
		RequestSender.removeObserver(activity);
		activity.finish();
	}
}
