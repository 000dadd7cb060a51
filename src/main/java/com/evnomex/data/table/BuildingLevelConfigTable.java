/*
 * Loads per-level building rows into a map keyed by level, so get returns null for any level
 * absent from the file.
 */
package com.evnomex.data.table;

import java.util.HashMap;

public class BuildingLevelConfigTable extends CsvTableLoader
{
	public HashMap levels = new HashMap();

	public BuildingLevelConfig get(int level)
	{
		return (BuildingLevelConfig) levels.get(level);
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
		// Row 0 is skipped; all five cells must be integers, or parseInt throws
		// NumberFormatException.
		if (row > 0) {
			BuildingLevelConfig e = new BuildingLevelConfig();
			e.level = Integer.parseInt(each[0]);
			e.populationCap = Integer.parseInt(each[1]);
			e.copperCap = Integer.parseInt(each[2]);
			e.copperOutput = Integer.parseInt(each[3]);
			e.reducePercent = Integer.parseInt(each[4]);
			levels.put(e.level, e);
		}
	}
}
