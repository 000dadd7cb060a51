/*
 * Copies each change of the wood text field to the wood seek bar and to donateAmount.wood, then
 * asks the activity to redraw the donation views.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

/**
 * Wood输入框监听器，更新对应进度条. 
 */
class WoodInputWatcher extends CountInputTask {
	
	final UnionResourceDonateActivity activity;
	
	WoodInputWatcher(final UnionResourceDonateActivity activity, EditText etSelAmount, int countStep) {
		super(etSelAmount, countStep);
		this.activity = activity;
	}

	@Override
	public void onInputChanged() {
		int wood = count();
		SeekBar woodBar = (SeekBar)activity.findViewById(R.id.sb_wood);
		int oldProgress = woodBar.getProgress();
		activity.suppressTextUpdate = true;
		woodBar.setProgress(wood);
		// The listener only runs when the progress actually changes.
		if (woodBar.getProgress() == oldProgress) activity.suppressTextUpdate = false;
		// Stored after the bar update, so the exact typed count replaces the listener's rounded
		// one.
		activity.donateAmount.wood = wood;
		activity.refreshDonateViews();
	}
	
}
