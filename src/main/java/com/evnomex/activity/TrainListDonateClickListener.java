/*
 * Opens UnionArmyDonateActivity from the training list when the donate view is clicked, started
 * for a result with request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class TrainListDonateClickListener implements View.OnClickListener{
	final UnionArmyTrainListActivity activity;
	
	TrainListDonateClickListener(UnionArmyTrainListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, UnionArmyDonateActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
