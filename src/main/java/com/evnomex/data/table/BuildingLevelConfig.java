/*
 * One BuildingLevelConfigTable row: a level's caps, copper output and reduction.
 */
package com.evnomex.data.table;

public class BuildingLevelConfig
{
	public int level;
	public int populationCap;
	public int copperCap;
	public int copperOutput;
	public int reducePercent;
}
