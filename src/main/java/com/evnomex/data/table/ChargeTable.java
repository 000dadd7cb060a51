package com.evnomex.data.table;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads charge schemes into a list in row order and into a map keyed by id, filling both from each
 * row.
 */
public class ChargeTable extends CsvTableLoader
{
	public ArrayList schemes = new ArrayList();
	public HashMap schemesById = new HashMap();

	public ChargeScheme getScheme(int id)
	{
		return (ChargeScheme) schemesById.get(id);
	}

	public ArrayList getSchemeList()
	{
		// Returns the table's own list, so a caller's changes alter the table, and clearRows
		// empties the list the caller holds.
		return schemes;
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
		// Row 0 is skipped; a repeated id adds a second list item, but the map keeps only the
		// later row.
		if (row > 0) {
			ChargeScheme e = new ChargeScheme();
			e.id = Integer.parseInt(each[0]);
			e.price = Integer.parseInt(each[1]);
			e.goldCount = Integer.parseInt(each[2]);
			e.quality = Integer.parseInt(each[3]);
			e.description = each[4];
			schemes.add(e);
			schemesById.put(e.id, e);
		}
	}
}
