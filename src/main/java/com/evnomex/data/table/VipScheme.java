/*
 * One VIP option: id, description, cost, duration and bonus.
 */
package com.evnomex.data.table;

public class VipScheme
{
	public int id;
	public String description;
	public int cost;
	public int duration;
	public int bonus;
}
