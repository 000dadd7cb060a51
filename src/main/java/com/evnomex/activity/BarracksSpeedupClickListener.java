/*
 * Opens the speedup screen for this barracks building with request code 1. It passes speedup id 4
 * and the building id.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

public class BarracksSpeedupClickListener implements OnClickListener {
	final BarracksActivity activity;
	
	public BarracksSpeedupClickListener(BarracksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The scroll offset is saved before leaving, so that BarracksScrollRestoreRunnable can put
		// the view back where it was.
		activity.selectedIndex = activity.scrollView.getScrollY();
		Intent intent = new Intent();
		intent.setClass(activity, SpeedupActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(activity.speedupIdKey, 4);
		bundle.putLong(activity.speedupBuildingIdKey, activity.buildingId);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1);
	}

	
}
