/*
 * Handles the close button of the training list by reporting RESULT_CANCELED with no data,
 * unregistering the activity from RequestSender, then finishing it.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class TrainListCloseClickListener implements View.OnClickListener{
	final UnionArmyTrainListActivity activity;
	
	TrainListCloseClickListener(UnionArmyTrainListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.setResult(Activity.RESULT_CANCELED, null);
		RequestSender.removeObserver(activity);
		activity.finish();
	}

}
