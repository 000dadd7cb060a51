/*
 * Loads id and text rows into a map keyed by id; getItem gives null for an unknown id.
 */
package com.evnomex.data.table;

import java.util.HashMap;

public class ConfigList extends CsvTableLoader
{
	public HashMap items = new HashMap();

	public ConfigItem getItem(int id)
	{
		return (ConfigItem) items.get(id);
	}

	@Override
	protected void clearRows()
	{
		items.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		// Row 0 is skipped, and the value is kept as text.
		if (row > 0) {
			ConfigItem e = new ConfigItem();
			e.id = Integer.parseInt(each[0]);
			e.value = each[1];
			items.put(e.id, e);
		}
	}
}
