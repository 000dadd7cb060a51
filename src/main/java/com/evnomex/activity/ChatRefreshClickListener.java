/*
 * Opens the player selection dialog through activity.showSelectPlayerDialog() when the button is
 * tapped.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 选择玩家事件
 *
 */
public class ChatRefreshClickListener implements OnClickListener {
	final ChatActivity activity;
	
	public ChatRefreshClickListener(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
        activity.showSelectPlayerDialog();
	}
}
