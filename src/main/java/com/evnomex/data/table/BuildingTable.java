/*
 * Loads building rows into a map keyed by building type for get, which gives null for an unknown
 * type.
 */
package com.evnomex.data.table;

import java.util.HashMap;

public class BuildingTable extends CsvTableLoader
{
	public HashMap configs = new HashMap();

	public BuildingConfig get(int type)
	{
		return (BuildingConfig) configs.get(type);
	}

	@Override
	protected void clearRows()
	{
		configs.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		// Row 0 is skipped; type and maxLevel must be integers, and a repeated type replaces the
		// earlier row.
		if (row > 0) {
			BuildingConfig e = new BuildingConfig();
			e.type = Integer.parseInt(each[0]);
			e.name = each[1];
			e.description = each[2];
			e.maxLevel = Integer.parseInt(each[3]);
			configs.put(e.type, e);
		}
	}
}
