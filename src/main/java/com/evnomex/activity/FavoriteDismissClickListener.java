/*
 * Dismisses the add dialog on click; the null check covers clicks after the dismiss listener has
 * cleared the reference.
 */
package com.evnomex.activity;

import android.view.View;

class FavoriteDismissClickListener implements View.OnClickListener {

	final FavoriteActivity activity;

	FavoriteDismissClickListener(FavoriteActivity act) {
		activity = act;
	}	


	public void onClick(View v) {

		if (activity.addDialog != null)
			activity.addDialog.dismiss();
		
	}

}
