package com.evnomex.data.table;

public class BuildingConfig2
{
	public String typeName;
	public String name;
	public int value;
}
