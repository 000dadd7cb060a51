/*
 * Loads area rows into a map keyed by the string level:price, so getEntry needs both values.
 */
package com.evnomex.data.table;

import java.util.HashMap;

public class AreaTable extends CsvTableLoader
{
	public HashMap entries = new HashMap();

	public AreaEntry getEntry(int level, int price)
	{
		return (AreaEntry) entries.get(level + ":" + price);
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
			AreaEntry ae = new AreaEntry();
			ae.level = Integer.parseInt(each[0]);
			ae.price = Integer.parseInt(each[1]);
			ae.ratio = Integer.parseInt(each[2]);
			// Level 3 with price 200 is stored as "3:200"; row 0 is skipped, and a repeated pair
			// replaces the earlier row.
			entries.put(ae.level + ":" + ae.price, ae);
		}
	}
}
