/*
 * Reads upgrade rows into UpgradeLevel records keyed by level and tracks the highest level seen in
 * summary.maxLevel.
 */
package com.evnomex.data.table;

import java.util.HashMap;

public class UpgradeTable extends CsvTableLoader
{
	public HashMap levels = new HashMap();
	/**
	 * Created once and reused; the loader writes only its maxLevel field.
	 */
	public BuildingConfig summary = new BuildingConfig();

	public UpgradeLevel getLevel(int level)
	{
		return (UpgradeLevel) levels.get(level);
	}

	@Override
	protected void clearRows()
	{
		levels.clear();
		// Setting it back to 0 lets the maximum be recomputed from the new rows. For example,
		// levels 1, 3, 2 give 3, while rows with level 0 or below leave it at 0.
		summary.maxLevel = 0;
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		if (row > 0) {
			UpgradeLevel ul = new UpgradeLevel();
			ul.level = Integer.parseInt(each[0]);
			ul.resourceLimit = Integer.parseInt(each[1]);
			ul.populationLimit = Integer.parseInt(each[2]);
			ul.pgRate = Integer.parseInt(each[3]);
			ul.goldNeed = Integer.parseInt(each[4]);
			ul.copperNeed = Integer.parseInt(each[5]);
			ul.reputationNeed = Integer.parseInt(each[6]);
			levels.put(ul.level, ul);
			if (ul.level > summary.maxLevel) {
				summary.maxLevel = ul.level;
			}
		}
	}
}
