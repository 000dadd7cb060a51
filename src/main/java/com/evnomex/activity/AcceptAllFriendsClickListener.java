/*
 * Accepts every pending friend request at once. It gathers the id of each actor in the
 * friend-request list, sends them in one reply with true, and shows the requesting dialog while
 * the server answers.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.ActorData;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

import java.util.ArrayList;
import java.util.List;

public class AcceptAllFriendsClickListener implements View.OnClickListener
{
	final RequestFriendsActivity activity;
	
	public AcceptAllFriendsClickListener(RequestFriendsActivity arg0) 
	{
		activity = arg0;
	}

	public void onClick(View v) 
	{
		List<Long> ids = new ArrayList<Long>();
		List<ActorData> actorDatas = activity.gameContext.getFriendRequests().actors;
		// An empty request list sends nothing and shows no dialog.
		if (actorDatas.size() > 0) 
		{
			for (int i = 0; i < actorDatas.size(); i++) 
			{
				ActorData data = actorDatas.get(i);
				ids.add(data.id);
			}
			RequestSender.sendReplyMakeFriend(ids, true);
			activity.showNetDialog(activity.getString(R.string.dataRequesting));
		}
	}
}
