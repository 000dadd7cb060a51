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
		// The button's view id holds the index of the entry in the favorite store.
		int idx = v.getId();
		activity.dataManager.getFontText().remove(idx);

		activity.refreshList();
		
		activity.dataManager.getFontText().refresh(LocationUtil.getLocations(activity.dataManager.getTextTable().id));
	}

	
	

}
