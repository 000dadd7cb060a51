/*
 * Maps each quality number to an AttrConfig holding its per-level bonus, read from two-column
 * rows. get returns null for an unknown quality, and a repeated quality keeps the last row.
 */
package com.evnomex.data.table;

import java.util.HashMap;

public class QualityTable extends CsvTableLoader
{
	public HashMap qualities = new HashMap();

	public AttrConfig get(int quality)
	{
		return (AttrConfig) qualities.get(quality);
	}

	@Override
	protected void clearRows()
	{
		qualities.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		if (row > 0) {
			AttrConfig e = new AttrConfig();
			e.quality = Integer.parseInt(each[0]);
			e.bonusPerLevel = Integer.parseInt(each[1]);
			qualities.put(e.quality, e);
		}
	}
}
