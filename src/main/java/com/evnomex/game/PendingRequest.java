package com.evnomex.game;

import java.io.Serializable;

/**
 * A running alliance upgrade: kind 1 is a tech and kind 2 a battle array, subType its number.
 * startTime and duration are milliseconds on the System.nanoTime() clock and 5 in state means a
 * sync has been requested.
 */
public class PendingRequest implements Serializable {
	public long id = 0;
	public long startTime = 0;
	public long duration = 0;
	public int state = 0;
	public int kind = 0;
	public int subType = 0;

	public void copyFrom(PendingRequest other) {
		id = other.id;
		startTime = other.startTime;
		duration = other.duration;
		state = other.state;
		kind = other.kind;
		subType = other.subType;
	}
}
