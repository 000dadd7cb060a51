/*
 * Minimum and maximum price bounds for one item config number.
 */
package com.evnomex.data.table;

public class PriceEntry
{
	public int cfgNo;
	public int minPrice;
	public int maxPrice;
}
