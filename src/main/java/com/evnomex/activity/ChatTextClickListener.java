/*
 * Handles a tap on a chat line: it reads the sender id and names from the line's GmTextView Intent
 * and opens a player menu. On the private channel, the other party of that message becomes the
 * recipient on the select-player button. On other channels, a tap on another player's line first
 * looks that player up among friends.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.game.ActorData;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.gameview.GmTextView;

/**
 * 聊天列表点击事件
 *
 */
public class ChatTextClickListener implements OnClickListener {
	final ChatActivity activity;
	
	public ChatTextClickListener(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		GmTextView textView;
		Intent intent;
		PlayerInfo playerInfo = GameContext.getInstance().getPlayerInfo();

		textView = (GmTextView) v;
		intent = textView.getGmIntent();
		
		// A line without a fromid extra gives 0.
		long id = intent.getLongExtra("fromid", 0);
		
		Intent it = activity.selectPlayerButton.getGmIntent();

		// The other party is chosen by sender: if player 5 taps a message from 9, player 9 is
		// selected; if the message went from 5 to 9, toid 9 is selected.
		if(activity.chatType == 0) {
			if(id!=playerInfo.id) {
				activity.selectPlayerButton.setText(intent.getStringExtra("fromname"));
				it.putExtra("playerid", id);
				it.putExtra("playername", intent.getStringExtra("fromname"));
			} else {
				activity.selectPlayerButton.setText(intent.getStringExtra("toname"));
				it.putExtra("playerid", intent.getLongExtra("toid", 0));
				it.putExtra("playername", intent.getStringExtra("toname"));
			}
			
			// The new ActorData carries only the id and name just stored, and the menu is opened
			// with true.
			ActorData player = new ActorData();
			player.id = it.getLongExtra("playerid", 0);
			player.name = it.getStringExtra("playername");
			
			activity.showPlayerMenu(player, true);
		} else {
			// Taps on the player's own lines do nothing on these channels.
			if(id!=playerInfo.id) {
				ActorData player = GameContext.getInstance().getFriends().findPlayer(id);

				// A friend found by id is shown with false; anyone else gets a new ActorData with
				// the id and name from the line, shown with true.
				if(player!=null) {
					activity.showPlayerMenu(player, false);
				} else {
					player = new ActorData();
					player.id = id;
					player.name = intent.getStringExtra("fromname");
					activity.showPlayerMenu(player, true);
				}
			}
		}
	}
}
