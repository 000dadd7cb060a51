/*
 * Maps a level number to a DefenseStats record (attack, defense, life, attack range) read from
 * columns 0 to 4. A repeated level keeps the last row, and getStats returns null for a missing
 * level.
 */
package com.evnomex.data.table;

import java.util.HashMap;

public class LevelTable extends CsvTableLoader
{
	public HashMap levels = new HashMap();

	public DefenseStats getStats(int level)
	{
		return (DefenseStats) levels.get(level);
	}

	@Override
	protected void clearRows()
	{
		levels.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		if (row > 0) {
			DefenseStats e = new DefenseStats();
			e.level = Integer.parseInt(each[0]);
			e.attack = Integer.parseInt(each[1]);
			e.defense = Integer.parseInt(each[2]);
			e.life = Integer.parseInt(each[3]);
			e.attackRange = Integer.parseInt(each[4]);
			levels.put(e.level, e);
		}
	}
}
