/*
 * Maps one level to its output value; OutputTable fills it.
 */
package com.evnomex.data.table;

public class OutputLevel
{
	public int level;
	public int output;
}
