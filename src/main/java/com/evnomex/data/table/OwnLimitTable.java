/*
 * Reads rows of a rank followed by three limits into OwnLimit records keyed by rank. getLimit
 * returns null for a rank with no row, and a duplicated rank keeps the last row.
 */
package com.evnomex.data.table;

import java.util.HashMap;

public class OwnLimitTable extends CsvTableLoader
{
	public HashMap limits = new HashMap();

	public OwnLimit getLimit(int rank)
	{
		return (OwnLimit) limits.get(rank);
	}

	@Override
	protected void clearRows()
	{
		limits.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		if (row > 0) {
			OwnLimit e = new OwnLimit();
			e.rank = Integer.parseInt(each[0]);
			e.subCityLimit = Integer.parseInt(each[1]);
			e.wildPlaceLimit = Integer.parseInt(each[2]);
			e.mountainFortLimit = Integer.parseInt(each[3]);
			limits.put(e.rank, e);
		}
	}
}
