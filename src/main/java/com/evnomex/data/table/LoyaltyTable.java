/*
 * Reads loyalty rows into LoyaltyConfig records keyed by id, using columns 0 to 3. A later row
 * with the same id replaces the earlier one, and get returns null for an unknown id.
 */
package com.evnomex.data.table;

import java.util.HashMap;

public class LoyaltyTable extends CsvTableLoader
{
	public HashMap entries = new HashMap();

	public LoyaltyConfig get(int id)
	{
		return (LoyaltyConfig) entries.get(id);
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
		if (row > 0) {
			LoyaltyConfig e = new LoyaltyConfig();
			e.id = Integer.parseInt(each[0]);
			e.mindGain = Integer.parseInt(each[1]);
			e.copperCost = Integer.parseInt(each[2]);
			e.goldCost = Integer.parseInt(each[3]);
			entries.put(e.id, e);
		}
	}
}
