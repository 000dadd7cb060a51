/*
 * One resource type: its name, gold price, unit amount and package size.
 */
package com.evnomex.data.table;

public class ResConfig
{
	public int type;
	public String name;
	public int goldPrice;
	public int unitAmount;
	public int packageSize;
}
