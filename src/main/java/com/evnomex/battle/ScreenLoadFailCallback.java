/*
 * On completion, sets the alliance attack screen's tick count to 10 through setTickCount, then
 * posts that screen to run on the activity.
 */
package com.evnomex.battle;

import engine.ActivityHolder;
import engine.loader.LoadCallback;

public class ScreenLoadFailCallback implements LoadCallback {

	final AllianceAttackScreen owner;

	public ScreenLoadFailCallback(AllianceAttackScreen screen)
	{
		this.owner = screen;
	}

	@Override
	public void complete() {

		owner.setTickCount(10);
		ActivityHolder.activity.postRunnable(owner);
	}

}
