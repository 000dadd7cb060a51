package com.evnomex.game;

import java.io.Serializable;

/**
 * An attack coming at the alliance. startTime and duration are milliseconds on the
 * System.nanoTime() clock; state 192 is on its way and 5 means a sync has been requested.
 */
public class Group implements Serializable {
	public long id = 0;
	public int state = 0;
	public long startTime = 0;
	public long duration = 0;
	public int phase = 0;
	public long phaseStartTime = 0;
	public long phaseDuration = 0;
	public long aggressorId = 0;
	public String aggressorName = "";
	public String destName = "";
	public int siteId = 0;
	public Corps corps = new Corps();

	public void copyFrom(Group other) {
		id = other.id;
		state = other.state;
		startTime = other.startTime;
		duration = other.duration;
		phase = other.phase;
		phaseStartTime = other.phaseStartTime;
		phaseDuration = other.phaseDuration;
		aggressorId = other.aggressorId;
		aggressorName = other.aggressorName;
		destName = other.destName;
		siteId = other.siteId;
		corps.copyFrom(other.corps);
	}
}
