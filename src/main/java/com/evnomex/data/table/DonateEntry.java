/*
 * Plain record of a donation: its names, amount and level.
 */
package com.evnomex.data.table;

public class DonateEntry
{
	public String name;
	public String typeName;
	public int amount;
	public int level;
}
