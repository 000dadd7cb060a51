/*
 * Accepts one friend request from a list row without dismissing any dialog. The view's tag indexes
 * the request list, and that actor's id goes out as a one-element accepting reply.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.ActorData;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

import java.util.ArrayList;
import java.util.List;

public class AcceptFriendClickListener implements View.OnClickListener
{
	final RequestFriendsActivity activity;
	
	public AcceptFriendClickListener(RequestFriendsActivity arg0) 
	{
		activity = arg0;
	}

	public void onClick(View v)
	{
		// The tag must be an Integer index.
		int tag = (Integer)v.getTag();
		ActorData data = activity.gameContext.getFriendRequests().getActorAt(tag);
		List<Long> ids = new ArrayList<Long>();
		ids.add(data.id);
		RequestSender.sendReplyMakeFriend(ids, true);
		activity.showNetDialog(activity.getString(R.string.dataRequesting));
	}
}
