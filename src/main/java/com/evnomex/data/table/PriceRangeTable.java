/*
 * Keeps one PriceRange, taken only from row 1; every other row is ignored. getRange returns null
 * until such a row is read, and again after clearRows.
 */
package com.evnomex.data.table;

public class PriceRangeTable extends CsvTableLoader
{
	public PriceRange range;

	public PriceRange getRange()
	{
		return range;
	}

	@Override
	protected void clearRows()
	{
		range = null;
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		if (row == 1) {
			range = new PriceRange();
			range.basePrice = Float.parseFloat(each[0]);
			range.rate = Float.parseFloat(each[1]);
		}
	}
}
