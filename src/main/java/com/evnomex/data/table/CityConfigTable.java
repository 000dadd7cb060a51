/*
 * Loads pairs of an id and an integer value into a map keyed by id, for get to look up.
 */
package com.evnomex.data.table;

import java.util.HashMap;

public class CityConfigTable extends CsvTableLoader
{
	public HashMap entries = new HashMap();

	public IntConfigItem get(int id)
	{
		return (IntConfigItem) entries.get(id);
	}

	@Override
	protected void clearRows()
	{
		entries.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		// Row 0 is skipped; both cells must parse as integers, and a repeated id replaces the
		// earlier row.
		if (row > 0) {
			IntConfigItem e = new IntConfigItem();
			e.id = Integer.parseInt(each[0]);
			e.value = Integer.parseInt(each[1]);
			entries.put(e.id, e);
		}
	}
}
