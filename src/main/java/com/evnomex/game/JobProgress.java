package com.evnomex.game;

import java.io.Serializable;

/**
 * Progress on one job: type 1 build, 2 research, 3 train, 4 expedition.
 */
public class JobProgress implements Serializable {
	public int cfgNo = 0;
	public int type = 0;
	public long lastTime = 0;
	public int achieveTimes = 0;
	public int totalTimes = 0;
	public int status = 0;
	public int priority = 0;
}
