/*
 * Fixed durations in milliseconds; each is one hour, 60 × 60 × 1000 = 3,600,000.
 */
package com.evnomex.game;

public class MilitaryDurations
{
	public static final long EXPLORE_DURATION = 60 * 60 * 1000L;
	public static final long envoyMaxTime = 60 * 60 * 1000L;
}
