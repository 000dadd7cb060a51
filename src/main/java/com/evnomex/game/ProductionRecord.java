package com.evnomex.game;

import java.io.Serializable;

/**
 * A production bonus on one resource type (id: 2 wood, 3 stone, 4 food, 5 iron); state 183 while
 * it runs. startTime and duration are milliseconds on the System.nanoTime() clock.
 */
public class ProductionRecord implements Serializable {
	public int id = 0;
	public int state = 0;
	public float bonus = 0;
	public long startTime = 0;
	public long duration = 0;

	public void copyFrom(ProductionRecord other) {
		id = other.id;
		state = other.state;
		bonus = other.bonus;
		startTime = other.startTime;
		duration = other.duration;
	}
}
