/*
 * Parses item rows into ItemConfig objects and keeps each one in two places. A list keeps file
 * order for get(index) and size(), and a map keyed by cfgNo serves getItem. Both are filled
 * together and cleared together.
 */
package com.evnomex.data.table;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemConfigTable extends CsvTableLoader
{
	/**
	 * Rows stay in file order here, so a duplicated cfgNo appears in this list twice.
	 */
	public ArrayList items = new ArrayList();
	/**
	 * A later row with the same cfgNo replaces the earlier one in this map, while both stay in
	 * items.
	 */
	public HashMap itemsByCfgNo = new HashMap();

	public ItemConfig getItem(int cfgNo)
	{
		return (ItemConfig) itemsByCfgNo.get(cfgNo);
	}

	public ItemConfig get(int index)
	{
		return (ItemConfig) items.get(index);
	}

	public int size()
	{
		return items.size();
	}

	@Override
	protected void clearRows()
	{
		items.clear();
		itemsByCfgNo.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		if (row > 0) {
			ItemConfig ic = new ItemConfig();
			ic.cfgNo = Integer.parseInt(each[0]);
			ic.name = each[1];
			ic.type = Integer.parseInt(each[2]);
			ic.quality = Integer.parseInt(each[3]);
			ic.useLevel = Integer.parseInt(each[4]);
			ic.description = each[5];
			ic.detail = each[6];
			// Only the exact text "1" gives true; "true", " 1" or an empty cell give false.
			ic.stackable = "1".equals(each[7]);
			ic.price = Integer.parseInt(each[8]);
			ic.iconName = each[9];
			ic.attackBonus = Integer.parseInt(each[10]);
			ic.defenseBonus = Integer.parseInt(each[11]);
			ic.hpBonus = Integer.parseInt(each[12]);
			ic.speedBonus = Integer.parseInt(each[13]);
			ic.sellPrice = Integer.parseInt(each[14]);
			ic.extra = each[15];
			ic.npcPrice = Integer.parseInt(each[16]);
			ic.copperPrice = Integer.parseInt(each[17]);
			ic.goldPrice = Integer.parseInt(each[18]);
			items.add(ic);
			itemsByCfgNo.put(ic.cfgNo, ic);
		}
	}
}
