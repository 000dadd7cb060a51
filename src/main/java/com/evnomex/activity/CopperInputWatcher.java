/*
 * Mirrors the copper text field onto the copper seek bar and the pending donation: each input
 * change sets the bar to the typed count, records it in donateAmount.copper and refreshes the
 * donation views.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

/**
 * Copper输入框监听器，更新对应进度条. 
 */
class CopperInputWatcher extends CountInputTask {
	
	final UnionResourceDonateActivity activity;
	
	CopperInputWatcher(final UnionResourceDonateActivity activity, EditText etSelAmount, int countStep) {
		super(etSelAmount, countStep);
		this.activity = activity;
	}

	@Override
	public void onInputChanged() {
		int copper = count();
		
		SeekBar copperBar = (SeekBar)activity.findViewById(R.id.sb_copper);
		int oldProgress = copperBar.getProgress();
		// Raised first so DonateSeekBarListener does not write its rounded value back over the
		// typed text.
		activity.suppressTextUpdate = true;
		copperBar.setProgress(copper);
		// The listener only runs when the progress actually changes.
		if (copperBar.getProgress() == oldProgress) activity.suppressTextUpdate = false;
		activity.donateAmount.copper = copper;
		activity.refreshDonateViews();
	}
	
}
