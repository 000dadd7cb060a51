/*
 * Holds one integer value tagged with an integer id.
 */
package com.evnomex.data.table;

public class IntConfigItem
{
	public int id;
	public int value;
}
