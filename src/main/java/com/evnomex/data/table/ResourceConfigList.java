/*
 * Reads resource rows into ResConfig records held in two places. A list keeps file order for size
 * and get, and a map keyed by type serves getResConfig. Both collections are filled together and
 * cleared together.
 */
package com.evnomex.data.table;

import java.util.ArrayList;
import java.util.HashMap;

public class ResourceConfigList extends CsvTableLoader
{
	public ArrayList configs = new ArrayList();
	/**
	 * A repeated type keeps only the last row in this map, while the list keeps both rows.
	 */
	public HashMap configsByType = new HashMap();

	public int size()
	{
		return configs.size();
	}

	public ResConfig get(int index)
	{
		return (ResConfig) configs.get(index);
	}

	public ResConfig getResConfig(int type)
	{
		return (ResConfig) configsByType.get(type);
	}

	@Override
	protected void clearRows()
	{
		configs.clear();
		configsByType.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		if (row > 0) {
			ResConfig rc = new ResConfig();
			rc.type = Integer.parseInt(each[0]);
			rc.name = each[1];
			rc.goldPrice = Integer.parseInt(each[2]);
			rc.unitAmount = Integer.parseInt(each[3]);
			rc.packageSize = Integer.parseInt(each[4]);
			configs.add(rc);
			configsByType.put(rc.type, rc);
		}
	}
}
