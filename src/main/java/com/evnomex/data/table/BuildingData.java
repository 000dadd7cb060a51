/*
 * One BuildingDataTable row: a level and its reduce percent.
 */
package com.evnomex.data.table;

public class BuildingData
{
	public int level;
	public int reducePercent;
}
