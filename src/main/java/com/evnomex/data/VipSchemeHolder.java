/*
 * Loads VIP schemes two ways: a list in row order for iteration and a map keyed by id for
 * getScheme.
 */
package com.evnomex.data;

import com.evnomex.data.table.CsvTableLoader;
import com.evnomex.data.table.RowSink;
import com.evnomex.data.table.VipScheme;

import java.util.ArrayList;
import java.util.HashMap;

public class VipSchemeHolder extends CsvTableLoader
{
	public ArrayList schemes = new ArrayList();
	public HashMap schemesById = new HashMap();

	public VipScheme getScheme(int id)
	{
		return (VipScheme) schemesById.get(id);
	}

	@Override
	protected void clearRows()
	{
		schemes.clear();
		schemesById.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		// Row 0 is skipped; the other rows need five cells, with id, cost, duration and bonus
		// parsed as integers.
		if (row > 0) {
			VipScheme e = new VipScheme();
			e.id = Integer.parseInt(each[0]);
			e.description = each[1];
			e.cost = Integer.parseInt(each[2]);
			e.duration = Integer.parseInt(each[3]);
			e.bonus = Integer.parseInt(each[4]);
			// A repeated id gives two list items, while the map keeps only the later row.
			schemes.add(e);
			schemesById.put(e.id, e);
		}
	}
}
