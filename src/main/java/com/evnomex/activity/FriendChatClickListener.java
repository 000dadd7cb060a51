/*
 * Opens a chat with the friend whose list position is stored in the tapped view's tag, passing
 * that friend's id and name to the chat screen under request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evnomex.game.ActorData;

public class FriendChatClickListener implements View.OnClickListener {

	final FriendsActivity activity;
	
	public FriendChatClickListener(FriendsActivity activity) {
		super();
		this.activity = activity;
	}
	public void onClick(View v) {
		// The tag must hold an Integer position; a missing tag fails on unboxing.
		int pos = (Integer)v.getTag();
		ActorData info = activity.dataManager.getFriends().getActorAt(pos);
		Intent intent = new Intent();
		intent.setClass(activity, ChatActivity.class);
		Bundle data = new Bundle();
		data.putLong("playerid", info.id);
		data.putString("playername", info.name);
		intent.putExtras(data);
		activity.startActivityForResult(intent, 0);
	}

}
