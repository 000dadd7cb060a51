/*
 * Loads battle array rows into a map keyed by type; get returns that row, or null for an unknown
 * type.
 */
package com.evnomex.data.table;

import java.util.HashMap;

public class BattleArrayTable extends CsvTableLoader
{
	public HashMap arrays = new HashMap();

	public BattleArrayConfig get(int type)
	{
		return (BattleArrayConfig) arrays.get(type);
	}

	@Override
	protected void clearRows()
	{
		arrays.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		// Row 0 is skipped, and a repeated type replaces the earlier row.
		if (row > 0) {
			BattleArrayConfig e = new BattleArrayConfig();
			e.type = Integer.parseInt(each[0]);
			e.name = each[1];
			e.description = each[2];
			arrays.put(e.type, e);
		}
	}
}
