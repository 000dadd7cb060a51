/*
 * Pushes each change of the iron text field to the iron seek bar and to donateAmount.iron, then
 * redraws the donation views.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

/**
 * Iron输入框监听器，更新对应进度条. 
 *
 */
class IronInputWatcher extends CountInputTask {
	final UnionResourceDonateActivity activity;
	
	IronInputWatcher(final UnionResourceDonateActivity activity, EditText etSelAmount, int countStep) {
		super(etSelAmount, countStep);
		this.activity = activity;
	}

	@Override
	public void onInputChanged() {
		int iron = count();
		SeekBar ironBar = (SeekBar)activity.findViewById(R.id.sb_iron);
		int oldProgress = ironBar.getProgress();
		// Tells DonateSeekBarListener that this change comes from typing, so it leaves the text
		// field as it is.
		activity.suppressTextUpdate = true;
		ironBar.setProgress(iron);
		// The listener only runs when the progress actually changes.
		if (ironBar.getProgress() == oldProgress) activity.suppressTextUpdate = false;
		activity.donateAmount.iron = iron;
		activity.refreshDonateViews();
	}

}
