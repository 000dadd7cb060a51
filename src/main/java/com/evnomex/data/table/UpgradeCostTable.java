/*
 * Maps a level in column 0 to a ResourceAmount built from the next eight columns. Its
 * package-visible parseCost helper is shared: JobTable calls it from column 10 and
 * TechAdvanceTable from column 3.
 */
package com.evnomex.data.table;

import com.evnomex.game.ResourceAmount;

import java.util.HashMap;

public class UpgradeCostTable extends CsvTableLoader
{
	public HashMap costs = new HashMap();

	public ResourceAmount get(int level)
	{
		return (ResourceAmount) costs.get(level);
	}

	/**
	 * Reads the eight cells copper, wood, stone, iron, food, gold, population, time from the
	 * given column on.
	 */
	static ResourceAmount parseCost(String[] each, int from)
	{
		ResourceAmount cost = new ResourceAmount();
		cost.copper = Integer.parseInt(each[from]);
		cost.wood = Integer.parseInt(each[from + 1]);
		cost.stone = Integer.parseInt(each[from + 2]);
		cost.iron = Integer.parseInt(each[from + 3]);
		cost.food = Integer.parseInt(each[from + 4]);
		cost.gold = Integer.parseInt(each[from + 5]);
		cost.population = Integer.parseInt(each[from + 6]);
		cost.time = Integer.parseInt(each[from + 7]);
		return cost;
	}

	@Override
	protected void clearRows()
	{
		costs.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		if (row > 0) {
			// For a row starting "4,100,…" the key is 4 and parseCost reads columns 1 to 8. A
			// repeated level keeps the last row.
			costs.put(Integer.parseInt(each[0]), parseCost(each, 1));
		}
	}
}
