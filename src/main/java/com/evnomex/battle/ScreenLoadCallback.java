/*
 * On load completion, sets the alliance battle screen's tickCount to 10 and then posts the screen
 * to run on the activity.
 */
package com.evnomex.battle;

import engine.ActivityHolder;
import engine.loader.LoadCallback;

public class ScreenLoadCallback implements LoadCallback {

	final AllianceBattleScreen screen;

	public ScreenLoadCallback(AllianceBattleScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void complete() {
		screen.tickCount = 10;
		ActivityHolder.activity.postRunnable(screen);
	}

}
