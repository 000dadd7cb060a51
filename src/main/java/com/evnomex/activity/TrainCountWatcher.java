/*
 * Applies a typed training count: moves the soldier seek bar, stores trainCount and recomputes
 * pendingCost as the per-unit trainCost times that count.
 */
package com.evnomex.activity;

import android.widget.EditText;

import com.evnomex.gameview.CountInputTask;

class TrainCountWatcher extends CountInputTask {

	final UnionArmyTrainActivity activity;

	TrainCountWatcher(UnionArmyTrainActivity activity, EditText editText, int maxValue) {
		super(editText, maxValue);
		this.activity = activity;
	}

	@Override
	public void onInputChanged() {
		int progress = count();

		// Set before setProgress so UnionTrainSeekBarListener does not write the count back into
		// the box being typed in.
		activity.trainFlag = true;
		activity.soldierSeekBar.setProgress(progress);
		activity.trainCount = progress;

		// Each resource scales linearly, e.g. wood cost 30 and count 5 gives 150.
		activity.pendingCost.wood = activity.trainCost.wood * activity.trainCount;
		activity.pendingCost.stone = activity.trainCost.stone * activity.trainCount;
		activity.pendingCost.food = activity.trainCost.food * activity.trainCount;
		activity.pendingCost.iron = activity.trainCost.iron * activity.trainCount;
		activity.pendingCost.population = activity.trainCost.population * activity.trainCount;
		activity.pendingCost.gold = activity.trainCost.gold * activity.trainCount;
	}
}
