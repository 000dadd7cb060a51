package com.evnomex.game;

import java.io.Serializable;

/**
 * A running upgrade of a building, a tech or a battle array. id is the upgraded object's id and
 * subType its building type, tech or battle array number. startTime and duration are milliseconds
 * on the System.nanoTime() clock; state 161 is upgrading and 5 means a sync has been requested.
 */
public class UpgradeTask implements Serializable {
	public long id = 0;
	public long taskId = 0;
	public long cityId = 0;
	public UpgradeType upgradeType = null;
	public int subType = 0;
	public int level = 0;
	public int targetLevel = 0;
	public int slot = 0;
	public long startTime = 0;
	public long duration = 0;
	public int state = 0;

	public void copyFrom(UpgradeTask other) {
		id = other.id;
		taskId = other.taskId;
		cityId = other.cityId;
		upgradeType = other.upgradeType;
		subType = other.subType;
		level = other.level;
		targetLevel = other.targetLevel;
		slot = other.slot;
		startTime = other.startTime;
		duration = other.duration;
		state = other.state;
	}
}
