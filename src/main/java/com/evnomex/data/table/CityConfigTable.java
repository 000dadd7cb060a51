package com.evnomex.data.table;

import java.util.HashMap;

public class CityConfigTable extends CsvTableLoader
{
	public HashMap entries = new HashMap();

	public AttrConfig2 get(int id)
	{
		return (AttrConfig2) entries.get(id);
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
			AttrConfig2 e = new AttrConfig2();
			e.id = Integer.parseInt(each[0]);
			e.value = Integer.parseInt(each[1]);
			entries.put(e.id, e);
		}
	}
}
