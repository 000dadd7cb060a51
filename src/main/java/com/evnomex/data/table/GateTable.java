/*
 * Turns gate rows into ChapterConfig objects, parsing columns 0 to 25 in order; the last two
 * columns build a BattleArrayData. Each gate is stored under a "chapter:section" string key. A
 * second map records, for each chapter, the first gate row read for it. clearRows empties both
 * maps together.
 */
package com.evnomex.data.table;

import com.evnomex.game.BattleArrayData;

import java.util.HashMap;

public class GateTable extends CsvTableLoader
{
	public HashMap gates = new HashMap();
	public HashMap chapterGates = new HashMap();

	public ChapterConfig getGate(int chapter, int section)
	{
		// Builds the key the same way onRowWithContext does, so chapter 3, section 2 looks up
		// "3:2". Returns null when no row has that pair.
		return (ChapterConfig) gates.get(chapter + ":" + section);
	}

	/**
	 * The first gate listed for the chapter.
	 */
	public ChapterConfig getChapterGate(int chapter)
	{
		return (ChapterConfig) chapterGates.get(chapter);
	}

	@Override
	protected void clearRows()
	{
		gates.clear();
		chapterGates.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		// Row 0 is skipped. A non-numeric cell in any integer column makes parseInt throw
		// NumberFormatException.
		if (row > 0) {
			ChapterConfig cc = new ChapterConfig();
			cc.chapter = Integer.parseInt(each[0]);
			cc.section = Integer.parseInt(each[1]);
			cc.name = each[2];
			cc.desc = each[3];
			cc.requiredLevel = Integer.parseInt(each[4]);
			cc.requiredPeerage = Integer.parseInt(each[5]);
			cc.copperCost = Integer.parseInt(each[6]);
			cc.foodLimit = Integer.parseInt(each[7]);
			cc.firstProduce = each[8];
			cc.repeatProduce = each[9];
			cc.infantryNum = Integer.parseInt(each[10]);
			cc.cavalryNum = Integer.parseInt(each[11]);
			cc.bowerNum = Integer.parseInt(each[12]);
			cc.chariotNum = Integer.parseInt(each[13]);
			cc.towerNum = Integer.parseInt(each[14]);
			cc.trapNum = Integer.parseInt(each[15]);
			cc.npcAttack = Integer.parseInt(each[16]);
			cc.npcDefense = Integer.parseInt(each[17]);
			cc.npcSpeed = Integer.parseInt(each[18]);
			cc.npcLuck = Integer.parseInt(each[19]);
			cc.techAttackLevel = Integer.parseInt(each[20]);
			cc.techDefenceLevel = Integer.parseInt(each[21]);
			cc.techMarchLevel = Integer.parseInt(each[22]);
			cc.techMarksmanshipLevel = Integer.parseInt(each[23]);
			cc.battleArray = new BattleArrayData();
			cc.battleArray.type = Integer.parseInt(each[24]);
			cc.battleArray.level = Integer.parseInt(each[25]);
			gates.put(cc.chapter + ":" + cc.section, cc);
			// Only the first row seen for a chapter is kept here; later sections of that chapter
			// never replace it. In gates, by contrast, a repeated chapter:section key overwrites
			// the earlier entry.
			if (!chapterGates.containsKey(cc.chapter)) {
				chapterGates.put(cc.chapter, cc);
			}
		}
	}
}
