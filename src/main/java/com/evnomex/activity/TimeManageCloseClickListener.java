/*
 * Closes the time management screen and reports RESULT_CANCELED, with no data, to the screen that
 * started it.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

class TimeManageCloseClickListener implements View.OnClickListener {

	final TimeManageActivity activity;
	
	TimeManageCloseClickListener(TimeManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The result is set before finish(), because a result set after finishing is not
		// delivered.
		activity.setResult(Activity.RESULT_CANCELED, null);
        activity.finish();
	}
}
