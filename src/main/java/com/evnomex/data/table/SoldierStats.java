/*
 * Combat and upkeep figures for one soldier type, plus a text description, as read by
 * SoldierStatsTable.
 */
package com.evnomex.data.table;

public class SoldierStats
{
	public int type;
	public int life;
	public int attack;
	public int defense;
	public int scope;
	public int speed;
	public int load;
	public int foodConsume;
	public String description;
}
