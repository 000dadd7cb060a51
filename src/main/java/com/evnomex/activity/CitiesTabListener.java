/*
 * Switches MyLandActivity to its city list, mode 1; clicking while that list already shows does
 * nothing.
 */
package com.evnomex.activity;

import android.view.View;

class CitiesTabListener implements View.OnClickListener{
	final MyLandActivity activity;
	CitiesTabListener(MyLandActivity activity){this.activity=activity;}
	@Override
	public void onClick(View v) {
		if (activity.mode!=1){
			activity.showCities();
		}
	}
}
