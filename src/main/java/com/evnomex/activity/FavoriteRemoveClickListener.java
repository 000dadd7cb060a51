/*
 * Deletes the favorite whose list index is carried in the clicked view's id, then redraws the list
 * and refreshes the store from the player's favorites path.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.LocationUtil;

public class FavoriteRemoveClickListener implements
		View.OnClickListener {

	
	
	final FavoriteActivity activity;
	
	public FavoriteRemoveClickListener(FavoriteActivity act) {
		activity = act;
	}
	
	public void onClick(View v) {
		int idx = v.getId();
		activity.dataManager.getFavorites().remove(idx);

		activity.refreshList();
		
		activity.dataManager.getFavorites().refresh(LocationUtil.favoritesPath(activity.dataManager.getPlayerInfo().id));
	}

	
	

}
