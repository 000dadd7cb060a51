/*
 * Feeds the grain text field into the grain seek bar and into donateAmount.food, the field the
 * donation code uses for grain, then refreshes the views.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

/**
 * Grain输入框监听器，更新对应进度条. 
 */
class GrainInputWatcher extends CountInputTask {
	final UnionResourceDonateActivity activity;
	
	GrainInputWatcher(final UnionResourceDonateActivity activity, EditText etSelAmount, int countStep) {
		super(etSelAmount, countStep);
		this.activity = activity;
	}

	@Override
	public void onInputChanged() {
		int grain = count();
		SeekBar bar = (SeekBar)activity.findViewById(R.id.sb_grain);
		int oldProgress = bar.getProgress();
		// Without this flag the seek bar listener would rewrite the text field while the user is
		// typing.
		activity.suppressTextUpdate = true;
		bar.setProgress(grain);
		// The listener only runs when the progress actually changes.
		if (bar.getProgress() == oldProgress) activity.suppressTextUpdate = false;
		activity.donateAmount.food = grain;
		activity.refreshDonateViews();
	}
}
