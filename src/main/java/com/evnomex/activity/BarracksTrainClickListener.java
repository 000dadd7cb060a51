/*
 * Opens the training screen for the troop type given by the clicked view's id, passing the
 * building id and the type index. The scroll offset is saved first so it can be restored on
 * return.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

public class BarracksTrainClickListener implements OnClickListener {
	final BarracksActivity activity;
	
	public BarracksTrainClickListener(BarracksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.selectedIndex = this.activity.scrollView.getScrollY();
		Intent intent = new Intent();
		intent.setClass(this.activity, BarracksTrainActivity.class);
		Bundle bundle = new Bundle();

		int corpType = v.getId();
		bundle.putLong(this.activity.buildingIdKey, this.activity.buildingId);
		bundle.putInt(this.activity.speedupTypeIndexKey, corpType);
		intent.putExtras(bundle);
		// Activity.RESULT_FIRST_USER is 1, so this uses the same request code, 1, as the speedup
		// listeners.
		this.activity.startActivityForResult(intent, Activity.RESULT_FIRST_USER);
	}

}
