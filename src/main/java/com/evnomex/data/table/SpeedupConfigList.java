/*
 * Reads speed-up rows into SpeedUpConfig records kept only as a list in file order. Access is
 * therefore by position through size and get, not by id. The time column stays a string and is
 * never parsed.
 */
package com.evnomex.data.table;

import java.util.ArrayList;

public class SpeedupConfigList extends CsvTableLoader
{
	public ArrayList configs = new ArrayList();

	public int size()
	{
		return configs.size();
	}

	public SpeedUpConfig get(int index)
	{
		return (SpeedUpConfig) configs.get(index);
	}

	@Override
	protected void clearRows()
	{
		configs.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		if (row > 0) {
			SpeedUpConfig sc = new SpeedUpConfig();
			sc.id = Integer.parseInt(each[0]);
			sc.cost = Integer.parseInt(each[1]);
			sc.shortenTime = each[2];
			sc.description = each[3];
			configs.add(sc);
		}
	}
}
