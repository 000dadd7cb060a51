/*
 * Opens SpeedupActivity to speed up one building. It passes speedupID 4 and the building ID taken
 * from the clicked view's tag, and starts the activity for a result with request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class TimeManageBuildingSpeedupListener implements View.OnClickListener {
	final TimeManageActivity activity;

	public TimeManageBuildingSpeedupListener(TimeManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag must be a Long: an Integer tag fails the cast, and a null tag fails when
		// unboxed.
		long event = (Long) v.getTag();

		Intent intent = new Intent();
		intent.setClass(activity, SpeedupActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putInt("speedupID", 4);
		mBundle.putLong("speedupBuildingID", event);
		intent.putExtras(mBundle);
		activity.startActivityForResult(intent, 0);
	}
}
