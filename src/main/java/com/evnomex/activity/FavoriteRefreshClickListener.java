/*
 * A click only opens the add-location dialog; nothing is reloaded here.
 */
package com.evnomex.activity;

import android.view.View;

public class FavoriteRefreshClickListener implements
		View.OnClickListener {

	final FavoriteActivity activity;
	
	public FavoriteRefreshClickListener(FavoriteActivity act) {
		activity = act;
	}
	
	public void onClick(View v) {
		activity.showAddDialog();
		
	}

	

}
