/*
 * Reads rows of cfgNo, minimum price and maximum price into PriceEntry records keyed by cfgNo.
 * getEntry returns null for an item with no row, and a duplicated cfgNo keeps the last row.
 */
package com.evnomex.data.table;

import java.util.HashMap;

public class PriceTable extends CsvTableLoader
{
	public HashMap entries = new HashMap();

	public PriceEntry getEntry(int cfgNo)
	{
		return (PriceEntry) entries.get(cfgNo);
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
			PriceEntry e = new PriceEntry();
			e.cfgNo = Integer.parseInt(each[0]);
			e.minPrice = Integer.parseInt(each[1]);
			e.maxPrice = Integer.parseInt(each[2]);
			entries.put(e.cfgNo, e);
		}
	}
}
