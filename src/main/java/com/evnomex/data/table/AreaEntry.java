/*
 * One AreaTable row: the ratio for a level and price pair.
 */
package com.evnomex.data.table;

public class AreaEntry
{
	public int level;
	public int price;
	public int ratio;
}
