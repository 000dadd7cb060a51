package com.evnomex.data.table;

public class UpgradeLevel2
{
	public int id;
	public int mindGain;
	public int copperCost;
	public int goldCost;
}
