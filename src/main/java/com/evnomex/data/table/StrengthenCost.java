package com.evnomex.data.table;

/**
 * What one strengthen step of equipment costs: gold, strengthen stones, and the building level it
 * needs.
 */
public class StrengthenCost
{
	public int level;
	public int quality;
	public int cost;
	public int count;
	public int requiredLevel;
}
