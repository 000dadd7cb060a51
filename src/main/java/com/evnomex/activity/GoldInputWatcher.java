/*
 * Drives the gold seek bar from the gold text field and stores the typed count as the gold
 * donation before refreshing the donation views.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

/**
 * Gold输入框监听器，更新对应进度条. 
 * 
 *
 */
class GoldInputWatcher extends CountInputTask {
	
	final UnionResourceDonateActivity activity;
	
	GoldInputWatcher(final UnionResourceDonateActivity activity, EditText etSelAmount, int countStep) {
		super(etSelAmount, countStep);
		this.activity = activity;
	}

	@Override
	public void onInputChanged() {
		int gold = count();
		
		SeekBar goldBar = (SeekBar)activity.findViewById(R.id.sb_gold);
		int oldProgress = goldBar.getProgress();
		activity.suppressTextUpdate = true;
		goldBar.setProgress(gold);
		// The listener only runs when the progress actually changes.
		if (goldBar.getProgress() == oldProgress) activity.suppressTextUpdate = false;
		// Assigned after setProgress, so the unrounded typed count overwrites whatever the seek
		// bar listener stored.
		activity.donateAmount.gold = gold;
		activity.refreshDonateViews();
	}
		
}
