/*
 * Per-level limits, a production rate and the gold, copper and reputation needed, as read by
 * UpgradeTable.
 */
package com.evnomex.data.table;

public class UpgradeLevel
{
	public int level;
	public int resourceLimit;
	public int populationLimit;
	public int pgRate;
	public int goldNeed;
	public int copperNeed;
	public int reputationNeed;
}
