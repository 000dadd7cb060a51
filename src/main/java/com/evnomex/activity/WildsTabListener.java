/*
 * Switches MyLandActivity to its wilds list, mode 2; clicking while already in mode 2 does
 * nothing.
 */
package com.evnomex.activity;

import android.view.View;

class WildsTabListener implements View.OnClickListener{
	final MyLandActivity activity;
	WildsTabListener(MyLandActivity activity){this.activity=activity;}
	@Override
	public void onClick(View v) {
		if (activity.mode!=2){
			activity.showWilds();
		}
	}
}
