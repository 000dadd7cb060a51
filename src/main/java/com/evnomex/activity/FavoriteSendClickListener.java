/*
 * Passes the favorite at the index carried in the clicked view's id to the main activity as a
 * command, then closes the favorites screen with a cancelled result.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.game.LocationEntry;
import com.evnomex.net.RequestSender;
import engine.ActivityHolder;

public class FavoriteSendClickListener implements
		View.OnClickListener {

	final FavoriteActivity activity;
	
	public FavoriteSendClickListener(FavoriteActivity act) {
		activity = act;
	}
	
	public void onClick(View v) {
		int idx = v.getId();
		
		LocationEntry entry = activity.dataManager.getFavorites().get(idx);
		
		MainActivity mainAct = (MainActivity)ActivityHolder.activity;
		// When no main activity is held, the command is skipped, but the screen still closes.
		if (mainAct != null)
			mainAct.sendCommand(53250, 186, 0, entry, null);
		
		activity.setResult(Activity.RESULT_CANCELED,null);
		RequestSender.removeObserver(activity);
		activity.finish();
	}

}
