/*
 * Opens the mail reply screen addressed to the friend at the list position held in the tapped
 * view's tag, with mail type 5.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evnomex.game.ActorData;

public class FriendMailReplyClickListener implements View.OnClickListener {

	final FriendsActivity activity;
	
	public FriendMailReplyClickListener(FriendsActivity activity) {
		super();
		this.activity = activity;
	}
	public void onClick(View v) {
		int pos = (Integer)v.getTag();
		ActorData info = activity.dataManager.getFriends().getActorAt(pos);
		// A null entry leaves the screen unchanged.
		if( info != null )
		{
			Intent intent = new Intent();
			intent.setClass(activity, MailreplyActivity.class);
			Bundle data = new Bundle();
			data.putInt("mailtype", 5);
			// The long id is narrowed to int, so only its low 32 bits are passed.
			data.putInt("id", (int)info.id);
			data.putString("name", info.name);
			intent.putExtras(data);			
			activity.startActivityForResult(intent, 0);
		}
	}

}
