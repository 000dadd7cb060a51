/*
 * Handles the close button of the training screen: unregisters the activity from RequestSender,
 * reports RESULT_CANCELED with no data, then finishes it.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class TrainCloseClickListener implements View.OnClickListener{
	final UnionArmyTrainActivity activity;
	
	TrainCloseClickListener(UnionArmyTrainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		RequestSender.removeObserver(activity);
		activity.setResult(Activity.RESULT_CANCELED, null);
		activity.finish();
	}
}
