/*
 * Applies training seek bar moves to the activity: stores the progress as trainCount, echoes it
 * into trainNumEdit unless TrainCountWatcher set trainFlag, and recomputes each pendingCost field
 * as trainCost times the count.
 */
package com.evnomex.activity;

import android.widget.SeekBar;

public class UnionTrainSeekBarListener implements SeekBar.OnSeekBarChangeListener{

	final UnionArmyTrainActivity activity;
	
	public UnionTrainSeekBarListener(UnionArmyTrainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		activity.trainCount = progress;
		if (!activity.trainFlag) {
			activity.trainNumEdit.setText(Integer.toString(activity.trainCount));
		}
		// Cleared after each change so the watcher's suppression covers one update;
		// onStartTrackingTouch also clears it so a user drag updates the text box.
		activity.trainFlag = false;
		
		activity.pendingCost.wood = activity.trainCost.wood*activity.trainCount;
		activity.pendingCost.stone = activity.trainCost.stone*activity.trainCount;
		activity.pendingCost.food = activity.trainCost.food*activity.trainCount;
		activity.pendingCost.iron = activity.trainCost.iron*activity.trainCount;
		activity.pendingCost.population = activity.trainCost.population*activity.trainCount;
		activity.pendingCost.gold = activity.trainCost.gold*activity.trainCount;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.trainFlag = false;
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

}
