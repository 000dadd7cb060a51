/*
 * One loyalty option: the mind it gains and its copper and gold costs.
 */
package com.evnomex.data.table;

public class LoyaltyConfig
{
	public int id;
	public int mindGain;
	public int copperCost;
	public int goldCost;
}
