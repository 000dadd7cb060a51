/*
 * A long press stores the pressed view id in unusedIndex and schedules a CityTimerTask as
 * specialtask with timings of 100, which HeroKeyTouchListener cancels on release; returning true
 * consumes the press.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.CityTimerTask;

public class HeroViewLongClickListener implements View.OnLongClickListener {
	final HeroActivity activity;

	public HeroViewLongClickListener(HeroActivity heroActivity) {
		activity=heroActivity;
	}

	@Override
	public boolean onLongClick(View view) {
		this.activity.unusedIndex=view.getId();
		CityTimerTask task=new CityTimerTask(this.activity);
		activity.resourceManager.schedule("specialtask",task,100,100);
		return true;
	}
}
