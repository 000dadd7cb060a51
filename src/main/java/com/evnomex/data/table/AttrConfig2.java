package com.evnomex.data.table;

public class AttrConfig2
{
	public int id;
	public int value;
}
