/*
 * Reads city rows into a map keyed by city id; getCity returns the row, or null for an unknown id.
 */
package com.evnomex.data;

import com.evnomex.data.table.CityInfo;
import com.evnomex.data.table.CsvTableLoader;
import com.evnomex.data.table.JobTable;
import com.evnomex.data.table.RowSink;

import java.util.HashMap;

public class MapToWorldCfgHolder extends CsvTableLoader
{
	public HashMap cities = new HashMap();

	public CityInfo getCity(int id)
	{
		return (CityInfo) cities.get(id);
	}

	@Override
	protected void clearRows()
	{
		cities.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		// Row 0 is skipped. Each later row needs nine cells in the order id, name, level,
		// reputation, specialties, then the four troop counts, and a repeated id replaces the
		// earlier city.
		if (row > 0) {
			CityInfo e = new CityInfo();
			e.id = Integer.parseInt(each[0]);
			e.name = each[1];
			e.level = Integer.parseInt(each[2]);
			e.reputation = Integer.parseInt(each[3]);
			e.specialties = JobTable.parseRewards(each[4]);
			e.footmanCount = Integer.parseInt(each[5]);
			e.cavalryCount = Integer.parseInt(each[6]);
			e.archerCount = Integer.parseInt(each[7]);
			e.tankCount = Integer.parseInt(each[8]);
			cities.put(e.id, e);
		}
	}
}
