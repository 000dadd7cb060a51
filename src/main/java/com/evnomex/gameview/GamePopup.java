package com.evnomex.gameview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.evnomex.game.ActorData;
import com.evnomex.game.GameContext;
import com.evnomex.uc.R;

import java.util.List;

/**
 * Friend picker. The chosen friend goes to the result listener as the extras "playerid" and
 * "playername", with RESULT_OK.
 */
public class GamePopup {

	final Activity activity;
	final int type;
	private ActivityResultListener listener = null;

	GamePopup(Activity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	/**
	 * Creates the popup and shows it at once.
	 */
	public static GamePopup create(Activity activity, int type) {
		GamePopup popup = new GamePopup(activity, type);
		popup.show();
		return popup;
	}

	public void setOnResultListener(ActivityResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Lists the friends as they are now, so each show picks up changes to the friend list.
	 */
	public void show() {
		final List friends = GameContext.getInstance().getFriends().actorList;
		String[] names = new String[friends.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((ActorData) friends.get(i)).name;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.plsSelectPerson);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ActorData friend = (ActorData) friends.get(which);
				Intent data = new Intent();
				data.putExtra("playerid", friend.id);
				data.putExtra("playername", friend.name);
				if (listener != null) {
					listener.onActivityResult(Activity.RESULT_OK, data);
				}
			}
		});
		builder.show();
	}
}
