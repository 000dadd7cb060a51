/*
 * One ChargeTable row: the price, gold count, quality and description for an id.
 */
package com.evnomex.data.table;

public class ChargeScheme
{
	public int id;
	public int price;
	public int goldCount;
	public int quality;
	public String description;
}
