/*
 * One speed-up option: id and cost, with the shortening time and the description kept as text.
 */
package com.evnomex.data.table;

public class SpeedUpConfig
{
	public int id;
	public int cost;
	public String shortenTime;
	public String description;
}
