package com.evnomex.game;

import java.io.Serializable;

/**
 * The automatic food purchase; state 212 while it runs. startTime and duration are whole seconds
 * on the System.nanoTime() clock.
 */
public class ResourceStats implements Serializable {
	public long id = 0;
	public long startTime = 0;
	public long duration = 0;
	public int state = 0;

	public void copyFrom(ResourceStats other) {
		id = other.id;
		startTime = other.startTime;
		duration = other.duration;
		state = other.state;
	}
}
