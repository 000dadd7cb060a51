/*
 * A float base price and rate, read from a single table row.
 */
package com.evnomex.data.table;

public class PriceRange
{
	public float basePrice;
	public float rate;
}
