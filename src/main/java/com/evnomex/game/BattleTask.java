package com.evnomex.game;

import java.io.Serializable;

/**
 * An alliance attack or reinforcement the player takes part in. startTime and duration are
 * milliseconds on the System.nanoTime() clock and 5 in state means a sync has been requested.
 * phase, phaseStartTime and phaseDuration time the step the screen shows.
 */
public class BattleTask implements Serializable {
	public long id = 0;
	public ActionType actionType = null;
	public int state = 0;
	public long startTime = 0;
	public long duration = 0;
	public int phase = 0;
	public long phaseStartTime = 0;
	public long phaseDuration = 0;
	public long allianceId = 0;
	public String allianceName = "";
	public int destPos = 0;
	public String landName = "";
	public int battleArray = 0;
	public Corps corps = new Corps();

	public void copyFrom(BattleTask other) {
		id = other.id;
		actionType = other.actionType;
		state = other.state;
		startTime = other.startTime;
		duration = other.duration;
		phase = other.phase;
		phaseStartTime = other.phaseStartTime;
		phaseDuration = other.phaseDuration;
		allianceId = other.allianceId;
		allianceName = other.allianceName;
		destPos = other.destPos;
		landName = other.landName;
		battleArray = other.battleArray;
		corps.copyFrom(other.corps);
	}
}
