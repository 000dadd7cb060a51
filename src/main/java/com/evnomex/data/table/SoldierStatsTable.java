/*
 * Reads soldier rows into SoldierStats records keyed by type. Columns 0 to 7 are parsed as
 * integers and column 8 is kept as the description. A non-numeric cell among the first eight
 * throws from parseInt. get returns null for an unknown type, and a repeated type keeps the last
 * row.
 */
package com.evnomex.data.table;

import java.util.HashMap;

public class SoldierStatsTable extends CsvTableLoader
{
	public HashMap soldiers = new HashMap();

	public SoldierStats get(int type)
	{
		return (SoldierStats) soldiers.get(type);
	}

	@Override
	protected void clearRows()
	{
		soldiers.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		if (row > 0) {
			SoldierStats e = new SoldierStats();
			e.type = Integer.parseInt(each[0]);
			e.life = Integer.parseInt(each[1]);
			e.attack = Integer.parseInt(each[2]);
			e.defense = Integer.parseInt(each[3]);
			e.scope = Integer.parseInt(each[4]);
			e.speed = Integer.parseInt(each[5]);
			e.load = Integer.parseInt(each[6]);
			e.foodConsume = Integer.parseInt(each[7]);
			e.description = each[8];
			soldiers.put(e.type, e);
		}
	}
}
