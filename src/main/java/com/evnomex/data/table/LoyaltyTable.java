package com.evnomex.data.table;

import java.util.HashMap;

public class LoyaltyTable extends CsvTableLoader
{
	public HashMap entries = new HashMap();

	public UpgradeLevel2 get(int id)
	{
		return (UpgradeLevel2) entries.get(id);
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
			UpgradeLevel2 e = new UpgradeLevel2();
			e.id = Integer.parseInt(each[0]);
			e.mindGain = Integer.parseInt(each[1]);
			e.copperCost = Integer.parseInt(each[2]);
			e.goldCost = Integer.parseInt(each[3]);
			entries.put(e.id, e);
		}
	}
}
