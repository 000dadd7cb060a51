/*
 * Keeps one process-wide count per module number in a lazily created instance, and record adds one
 * to that module's count.
 */
package com.evnomex.statistics;

import java.util.HashMap;

/**
 * Counts how often each game module is opened.
 */
public class StatisticsProxy {

	public static final int MILITARY_MODULE = 1;

	private static StatisticsProxy instance = null;

	private HashMap<Integer, Integer> openCounts = new HashMap<Integer, Integer>();

	public static StatisticsProxy getInstance() {
		if (instance == null) {
			instance = new StatisticsProxy();
		}
		return instance;
	}

	public void record(int module) {
		Integer count = openCounts.get(module);
		// A module not seen before has no entry, so get gives null and the count starts at 1.
		openCounts.put(module, (count == null) ? 1 : count + 1);
	}
}
