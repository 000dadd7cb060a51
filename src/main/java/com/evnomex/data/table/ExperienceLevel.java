/*
 * One ExperienceTable row: the experience value for a level.
 */
package com.evnomex.data.table;

public class ExperienceLevel
{
	public int level;
	public int exp;
}
