/*
 * Closes the barracks training screen: it unregisters from network messages first, then sets a
 * cancelled result and finishes.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;

class TrainCloseListener implements View.OnClickListener {
	final BarracksTrainActivity activity;

	TrainCloseListener(BarracksTrainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RequestSender.removeObserver(activity);
		activity.setResult(BarracksTrainActivity.RESULT_CANCELED, null);
		activity.finish();
	}
}
