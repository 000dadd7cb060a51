/*
 * Opens the speedup screen for one troop type with request code 1. It passes speedup id 1 and the
 * clicked view's id as the type index.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

public class BarracksSpeedupTrainClickListener implements OnClickListener {
	final BarracksActivity activity;
	
	public BarracksSpeedupTrainClickListener(BarracksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		// The scroll position is saved first so it can be restored on return.
		this.activity.selectedIndex = this.activity.scrollView.getScrollY();
		Intent intent = new Intent();
		intent.setClass(this.activity, SpeedupActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(this.activity.speedupIdKey, 1);
		
		// The clicked view's id doubles as the troop type, so each button's id must be set to its
		// type.
		int corpType = v.getId();
		bundle.putInt(this.activity.speedupTypeIndexKey, corpType);
		intent.putExtras(bundle);
		this.activity.startActivityForResult(intent, 1);
	}

}
