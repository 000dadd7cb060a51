/*
 * Reads peerage rows into BannerRank records keyed by peerage number. The name comes from column 1
 * and three integer limits from columns 2 to 4. getBannerRank returns null for an unknown peerage,
 * and a repeated peerage keeps the last row.
 */
package com.evnomex.data.table;

import java.util.HashMap;

public class PeerageConfigTable extends CsvTableLoader
{
	public HashMap ranks = new HashMap();

	public BannerRank getBannerRank(int peerage)
	{
		return (BannerRank) ranks.get(peerage);
	}

	@Override
	protected void clearRows()
	{
		ranks.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		if (row > 0) {
			BannerRank e = new BannerRank();
			e.peerage = Integer.parseInt(each[0]);
			e.name = each[1];
			e.baseLimit = Integer.parseInt(each[2]);
			e.specialLimit = Integer.parseInt(each[3]);
			e.normalLimit = Integer.parseInt(each[4]);
			ranks.put(e.peerage, e);
		}
	}
}
