/*
 * One BuildingTable row: a building type, its texts and its maximum level.
 */
package com.evnomex.data.table;

public class BuildingConfig
{
	public int type;
	public String name;
	public String description;
	public int maxLevel;
}
