/*
 * Loads level and experience rows into a map keyed by level.
 */
package com.evnomex.data.table;

import java.util.HashMap;

public class ExperienceTable extends CsvTableLoader
{
	public HashMap levels = new HashMap();

	public int getLevelCount()
	{
		// Counts the distinct levels loaded, which equals the highest level only when levels run
		// from 1 upward without gaps.
		return levels.size();
	}

	public ExperienceLevel getLevel(int level)
	{
		return (ExperienceLevel) levels.get(level);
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
		// Row 0 is skipped, and a repeated level replaces the earlier row.
		if (row > 0) {
			ExperienceLevel el = new ExperienceLevel();
			el.level = Integer.parseInt(each[0]);
			el.exp = Integer.parseInt(each[1]);
			levels.put(el.level, el);
		}
	}
}
