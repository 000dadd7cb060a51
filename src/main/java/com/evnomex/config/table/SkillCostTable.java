/*
 * Loads level and cost rows into a map keyed by level, so get(level) returns that row, or null
 * when no row has that level.
 */
package com.evnomex.config.table;

import com.evnomex.data.table.CsvTableLoader;
import com.evnomex.data.table.RowSink;

import java.util.HashMap;

public class SkillCostTable extends CsvTableLoader
{
	public HashMap levels = new HashMap();

	public OpenboxEntry get(int level)
	{
		return (OpenboxEntry) levels.get(level);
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
		// Row 0 is skipped, both cells must parse as integers, and a later row with the same level
		// replaces the earlier one.
		if (row > 0) {
			OpenboxEntry e = new OpenboxEntry();
			e.level = Integer.parseInt(each[0]);
			e.cost = Integer.parseInt(each[1]);
			levels.put(e.level, e);
		}
	}
}
