/*
 * Syncs the stone text field to the stone seek bar and the stone donation amount whenever the
 * input changes, then refreshes the donation views.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

/**
 * Stone输入框监听器，更新对应进度条. 
 *
 */
class StoneInputWatcher extends CountInputTask {
	final UnionResourceDonateActivity activity;
	
	StoneInputWatcher(final UnionResourceDonateActivity activity, EditText etSelAmount, int countStep) {
		super(etSelAmount, countStep);
		this.activity = activity;
	}

	@Override
	public void onInputChanged() {
		int stone = count();
		SeekBar stoneBar = (SeekBar)activity.findViewById(R.id.sb_stone);
		int oldProgress = stoneBar.getProgress();
		// Must come before setProgress, since the seek bar listener reads the flag during that
		// call.
		activity.suppressTextUpdate = true;
		stoneBar.setProgress(stone);
		// The listener only runs when the progress actually changes.
		if (stoneBar.getProgress() == oldProgress) activity.suppressTextUpdate = false;
		activity.donateAmount.stone = stone;
		activity.refreshDonateViews();
	}
}
