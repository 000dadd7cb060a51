/*
 * Each row is stored under a string key made of level and quality joined by a colon. get builds
 * the same key, so level 5 with quality 3 looks up "5:3".
 */
package com.evnomex.data.table;

import java.util.HashMap;

/**
 * Strengthen costs keyed by the level strengthened to and the equipment quality.
 */
public class StrengthenTable extends CsvTableLoader
{
	public HashMap entries = new HashMap();

	public StrengthenCost get(int level, int quality)
	{
		return (StrengthenCost) entries.get(level + ":" + quality);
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
			StrengthenCost sc = new StrengthenCost();
			sc.level = Integer.parseInt(each[0]);
			sc.quality = Integer.parseInt(each[1]);
			sc.cost = Integer.parseInt(each[2]);
			sc.count = Integer.parseInt(each[3]);
			sc.requiredLevel = Integer.parseInt(each[4]);
			// A repeated level and quality pair replaces the earlier row. get returns null for a
			// pair with no row.
			entries.put(sc.level + ":" + sc.quality, sc);
		}
	}
}
