/*
 * Reads rows into CityDefenceLevel records keyed by level. Columns 1 and 2 give the value and
 * maximum building level, and the eight cost cells from column 3 on go through
 * UpgradeCostTable.parseCost. Each row therefore needs columns 0 to 10.
 */
package com.evnomex.data.table;

import com.evnomex.game.ResourceAmount;

import java.util.HashMap;

public class TechAdvanceTable extends CsvTableLoader
{
	public HashMap levels = new HashMap();

	public CityDefenceLevel getLevel(int level)
	{
		return (CityDefenceLevel) levels.get(level);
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
			CityDefenceLevel e = new CityDefenceLevel();
			e.level = Integer.parseInt(each[0]);
			e.value = Integer.parseInt(each[1]);
			e.maxBuildingLevel = Integer.parseInt(each[2]);
			e.cost = UpgradeCostTable.parseCost(each, 3);
			levels.put(e.level, e);
		}
	}
}
