/*
 * Reads rows of level and capacity into StoreCapacity records keyed by level. get returns null for
 * a level with no row, and a repeated level keeps the last row.
 */
package com.evnomex.data.table;

import java.util.HashMap;

public class StoreCapacityTable extends CsvTableLoader
{
	public HashMap levels = new HashMap();

	public StoreCapacity get(int level)
	{
		return (StoreCapacity) levels.get(level);
	}

	@Override
	protected void clearRows()
	{
		levels.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		if (row > 0) {
			StoreCapacity e = new StoreCapacity();
			e.level = Integer.parseInt(each[0]);
			e.capacity = Integer.parseInt(each[1]);
			levels.put(e.level, e);
		}
	}
}
