package com.evnomex.game;

import java.io.Serializable;

/**
 * A troop training job. force holds the queue id (force.id), the soldier type and the number
 * being trained. startTime and duration are milliseconds on the System.nanoTime() clock; state
 * 163 is training and 5 means a sync has been requested.
 */
public class TrainTask implements Serializable {
	public long playerId = 0;
	public long cityId = 0;
	public long startTime = 0;
	public long duration = 0;
	public int state = 0;
	public Force force = new Force();

	/**
	 * Copies force into this task's own Force, so the two tasks never share it.
	 */
	public void copyFrom(TrainTask other) {
		playerId = other.playerId;
		cityId = other.cityId;
		startTime = other.startTime;
		duration = other.duration;
		state = other.state;
		force.copyFrom(other.force);
	}
}
