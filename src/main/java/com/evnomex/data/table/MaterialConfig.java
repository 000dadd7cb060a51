/*
 * Pairs a type name and a name with an integer value.
 */
package com.evnomex.data.table;

public class MaterialConfig
{
	public String typeName;
	public String name;
	public int value;
}
