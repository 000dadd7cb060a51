/*
 * Keeps the train count in step with the seek bar. On each progress change, it copies the bar's
 * value into trainCount, writes it formatted into the edit box and calls refreshNeeds(true).
 */
package com.evnomex.activity;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

//拖动滑动块监听器
public class TrainSeekBarListener implements OnSeekBarChangeListener {
	final BarracksTrainActivity activity;
	public TrainSeekBarListener(BarracksTrainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		this.activity.trainCount = this.activity.soldierSeekBar.getProgress();
		this.activity.soldierCountEdit.setText(this.activity.formatNumber(this.activity.trainCount));
		this.activity.refreshNeeds(true);
		
	}

	/**
	 * Touch start and stop need no handling, because onProgressChanged covers every change.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

}
