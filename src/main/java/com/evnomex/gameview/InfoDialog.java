package com.evnomex.gameview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.game.ActorData;
import com.evnomex.uc.R;

/**
 * A player's name with chat, mail and friend buttons. A button closes the dialog and hands the
 * player to its listener as the extras "playerid" and "playername". The friend button offers to
 * add the player (code 7) when canAddFriend is set, otherwise to remove the friend (code 8); chat
 * gives code 5 and mail code 6.
 */
public class InfoDialog extends Dialog implements View.OnClickListener {

	public static final int RESULT_CHAT = 5;
	public static final int RESULT_MAIL = 6;
	public static final int RESULT_ADD_FRIEND = 7;
	public static final int RESULT_REMOVE_FRIEND = 8;

	private ActorData info;
	private boolean canAddFriend;
	private ActivityResultListener chatListener = null;
	private ActivityResultListener mailListener = null;
	private ActivityResultListener friendListener = null;

	private final TextView nameView;
	private final Button chatButton;
	private final Button mailButton;
	private final Button friendButton;

	InfoDialog(Activity activity) {
		super(activity, R.style.comdialog);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		nameView = new TextView(activity);
		layout.addView(nameView);
		chatButton = new Button(activity);
		chatButton.setText(R.string.infoChat);
		layout.addView(chatButton);
		mailButton = new Button(activity);
		mailButton.setText(R.string.infoMail);
		layout.addView(mailButton);
		friendButton = new Button(activity);
		layout.addView(friendButton);
		chatButton.setOnClickListener(this);
		mailButton.setOnClickListener(this);
		friendButton.setOnClickListener(this);
		setContentView(layout);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Creates the dialog and shows it at once.
	 */
	public static InfoDialog create(Activity activity, ActorData info, boolean canAddFriend) {
		InfoDialog dialog = new InfoDialog(activity);
		dialog.setInfo(info, canAddFriend);
		dialog.show();
		return dialog;
	}

	public void setInfo(ActorData info, boolean canAddFriend) {
		this.info = info;
		this.canAddFriend = canAddFriend;
		nameView.setText(info.name);
		friendButton.setText(canAddFriend ? R.string.infoAddFriend : R.string.infoRemoveFriend);
	}

	public void setOnChatListener(ActivityResultListener listener) {
		chatListener = listener;
	}

	public void setOnMailListener(ActivityResultListener listener) {
		mailListener = listener;
	}

	public void setOnFriendListener(ActivityResultListener listener) {
		friendListener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		Intent data = new Intent();
		data.putExtra("playerid", info.id);
		data.putExtra("playername", info.name);
		if (v == chatButton && chatListener != null) {
			chatListener.onActivityResult(RESULT_CHAT, data);
		} else if (v == mailButton && mailListener != null) {
			mailListener.onActivityResult(RESULT_MAIL, data);
		} else if (v == friendButton && friendListener != null) {
			friendListener.onActivityResult(canAddFriend ? RESULT_ADD_FRIEND : RESULT_REMOVE_FRIEND, data);
		}
	}
}
