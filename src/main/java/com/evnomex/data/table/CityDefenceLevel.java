/*
 * Plain record of a defence level's value, building cap and cost.
 */
package com.evnomex.data.table;

import com.evnomex.game.ResourceAmount;

public class CityDefenceLevel
{
	public int level;
	public int value;
	public int maxBuildingLevel;
	public ResourceAmount cost;
}
