/*
 * Plain record of one SkillCostTable row: a level and its cost.
 */
package com.evnomex.config.table;

public class OpenboxEntry
{
	public int level;
	public int cost;
}
