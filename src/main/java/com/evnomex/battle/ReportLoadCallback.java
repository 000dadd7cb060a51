/*
 * When loading completes, sets the battle screen's startDelay to 10 and then posts the screen to
 * run on the activity.
 */
package com.evnomex.battle;

import engine.ActivityHolder;
import engine.loader.LoadCallback;

public class ReportLoadCallback implements LoadCallback {

	final BattleScreen screen;

	public ReportLoadCallback(BattleScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void complete() {
		screen.startDelay = 10;
		ActivityHolder.activity.postRunnable(screen);
	}

}
