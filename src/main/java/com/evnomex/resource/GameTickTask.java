/*
 * Counts runs in two static counters and acts on each of them. Each run adjusts music from the
 * foreground flag. Every 30 runs it ticks NewFunctionManager when that manager is busy. Every
 * heartbeatInterval runs in the foreground it sends command 53252 to the main activity.
 */
package com.evnomex.resource;

import engine.ActivityHolder;
import engine.util.Task;

import com.evnomex.activity.MainActivity;
import com.evnomex.game.MusicPlayer;
import com.evnomex.newfunction.NewFunctionManager;

/**
 * This class acts as the main loop.
 * 
 * <p>This class can be seen as a global task
 */
public class GameTickTask extends Task {
	public static int stepCounter = 0;
	public static int heartbeatCounter = 0;
	/**
	 * Counted in runs, not time; with 1800 the heartbeat fires on runs 1800, 3600 and so on.
	 */
	public static int heartbeatInterval = 1800;
	
	@Override
	public void run() {
		stepCounter++;
		heartbeatCounter++;
		
		//music thing
		boolean isForeground = MusicPlayer.isAppForeground();
		if(!isForeground)
		{
		    MusicPlayer.getInstance().pauseMusic();
		}
		else
		{
		    if(MusicPlayer.soundEnabled)
		    {
		        MusicPlayer.getInstance().pauseMusic();
		    }
		    else
		    {
		        MusicPlayer.getInstance().resumeMusic();
		    }
		}

		// monitor new function completement
		if(30 <= stepCounter) {
			// The counter resets even when the manager is idle, so ticks stay 30 runs apart.
			stepCounter = 0;
			if(!NewFunctionManager.getInstance().isIdle())
			{
				NewFunctionManager.getInstance().tick();
			}
		}
		
		if(heartbeatCounter >= heartbeatInterval)
		{
			// The counter resets even in the background, so a skipped beat waits a full interval
			// more.
			heartbeatCounter = 0;
			if(isForeground)
			{
				// The instanceof test also rejects null, so the heartbeat is skipped while no
				// MainActivity is held.
				if (ActivityHolder.activity != null && ActivityHolder.activity instanceof MainActivity) {
					MainActivity ma = (MainActivity) ActivityHolder.activity;
					ma.sendCommand(53252, 0, 0, null, null);
				}
			}
		}
	}
}
