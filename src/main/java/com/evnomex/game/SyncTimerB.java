package com.evnomex.game;

import java.io.Serializable;

/**
 * The VIP timer; state 185 while it runs. startTime and duration are whole seconds on the System.nanoTime() clock.
 */
public class SyncTimerB implements Serializable {
	public long ownerId = 0;
	public long startTime = 0;
	public long duration = 0;
	public int state = 0;

	public void copyFrom(SyncTimerB other) {
		ownerId = other.ownerId;
		startTime = other.startTime;
		duration = other.duration;
		state = other.state;
	}
}
