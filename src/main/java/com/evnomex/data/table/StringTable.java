/*
 * Maps the key in column 0 to the text in column 1 for every data row. getString returns null for
 * a missing key, and a repeated key keeps the last value.
 */
package com.evnomex.data.table;

import java.util.HashMap;

public class StringTable extends CsvTableLoader
{
	public HashMap strings = new HashMap();

	public String getString(String key)
	{
		return (String) strings.get(key);
	}

	@Override
	protected void clearRows()
	{
		strings.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		if (row > 0) {
			strings.put(each[0], each[1]);
		}
	}
}
