/*
 * Plain record of a defence kind's names, image, cost and effect.
 */
package com.evnomex.data.table;

public class CityDefenceTable
{
	public String typeName;
	public String name;
	public String description;
	public int maxLevel;
	public String imageName;
	public int cost;
	public String effect;
}
