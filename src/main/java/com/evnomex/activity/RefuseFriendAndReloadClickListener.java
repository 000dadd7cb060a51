/*
 * Refuses one friend request from the detail dialog. It closes the dialog first, finds the actor
 * by the clicked view's tag, sends a one-id reply with false and shows the requesting dialog.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.ActorData;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

import java.util.ArrayList;
import java.util.List;

public class RefuseFriendAndReloadClickListener implements View.OnClickListener
{
	final RequestFriendsActivity activity;
	
	public RefuseFriendAndReloadClickListener(RequestFriendsActivity arg0) 
	{
		activity = arg0;
	}

	public void onClick(View v)
	{
		activity.dismissDialog();
		// The tag must hold an Integer index into the friend requests, or the cast fails.
		int tag = (Integer)v.getTag();
		ActorData data = activity.gameContext.getFriendRequests().getActorAt(tag);
		List<Long> ids = new ArrayList<Long>();
		ids.add(data.id);
		RequestSender.sendReplyMakeFriend(ids, false);
		activity.showNetDialog(activity.getString(R.string.dataRequesting));
	}
}
