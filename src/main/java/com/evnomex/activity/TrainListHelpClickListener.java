/*
 * Opens HelpDocumentActivity from the training list when the help view is clicked, started for a
 * result with request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class TrainListHelpClickListener implements View.OnClickListener {

	final UnionArmyTrainListActivity activity;
	
	TrainListHelpClickListener(UnionArmyTrainListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}

}
