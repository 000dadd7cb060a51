/*
 * Reads two-column rows, level then output, into OutputLevel records keyed by level. get returns
 * null for a level with no row, and a repeated level keeps the last row.
 */
package com.evnomex.data.table;

import java.util.HashMap;

public class OutputTable extends CsvTableLoader
{
	public HashMap levels = new HashMap();

	public OutputLevel get(int level)
	{
		return (OutputLevel) levels.get(level);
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
			OutputLevel e = new OutputLevel();
			e.level = Integer.parseInt(each[0]);
			e.output = Integer.parseInt(each[1]);
			levels.put(e.level, e);
		}
	}
}
