/*
 * Switches MyLandActivity to its mountain fort list, mode 3; a click while the mode is already 3
 * is ignored.
 */
package com.evnomex.activity;

import android.view.View;

/**
 * MyLandActivity的MountainFort TabButton事件监听器
 */

class MountainFortTabListener implements View.OnClickListener{
	final MyLandActivity activity;
	MountainFortTabListener(MyLandActivity activity){this.activity=activity;}
	@Override
	public void onClick(View v) {
		if (activity.mode!=3){
			activity.showMountainForts();
		}
	}
}
