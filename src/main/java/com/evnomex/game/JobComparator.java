package com.evnomex.game;

import java.util.Comparator;

/**
 * Orders jobs by ascending priority, the same order JobManager.insertionSortByStatus gives.
 */
public class JobComparator implements Comparator {
	final JobManager manager;

	public JobComparator(JobManager manager) {
		this.manager = manager;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		int left = ((JobProgress) lhs).priority;
		int right = ((JobProgress) rhs).priority;
		return left < right ? -1 : (left == right ? 0 : 1);
	}
}
