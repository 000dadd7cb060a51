/*
 * One BattleArrayTable row: an array type with its name and description.
 */
package com.evnomex.data.table;

public class BattleArrayConfig
{
	public int type;
	public String name;
	public String description;
}
