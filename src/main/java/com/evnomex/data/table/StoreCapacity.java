/*
 * Storage capacity for one level, as read by StoreCapacityTable.
 */
package com.evnomex.data.table;

public class StoreCapacity
{
	public int level;
	public int capacity;
}
