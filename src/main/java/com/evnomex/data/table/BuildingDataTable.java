/*
 * Loads level and reduce-percent rows into a map keyed by level, for get to look up.
 */
package com.evnomex.data.table;

import java.util.HashMap;

public class BuildingDataTable extends CsvTableLoader
{
	public HashMap levels = new HashMap();

	public BuildingData get(int level)
	{
		return (BuildingData) levels.get(level);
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
		// Row 0 is skipped; two numeric cells are required, and a repeated level replaces the
		// earlier row.
		if (row > 0) {
			BuildingData e = new BuildingData();
			e.level = Integer.parseInt(each[0]);
			e.reducePercent = Integer.parseInt(each[1]);
			levels.put(e.level, e);
		}
	}
}
