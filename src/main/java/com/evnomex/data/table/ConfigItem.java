/*
 * One ConfigList row: an integer id paired with a text value.
 */
package com.evnomex.data.table;

public class ConfigItem
{
	public int id;
	public String value;
}
