/*
 * Plain record of one chapter section: entry requirements, copper cost, food limit, produce
 * strings, troop counts for each unit kind, NPC stats and tech levels.
 */
package com.evnomex.data.table;

import com.evnomex.game.BattleArrayData;

public class ChapterConfig
{
	public int chapter;
	public int section;
	public String name;
	public String desc;
	public int requiredLevel;
	public int requiredPeerage;
	public int copperCost;
	public int foodLimit;
	public String firstProduce;
	public String repeatProduce;
	public int infantryNum;
	public int cavalryNum;
	public int bowerNum;
	public int chariotNum;
	public int towerNum;
	public int trapNum;
	public int npcAttack;
	public int npcDefense;
	public int npcSpeed;
	public int npcLuck;
	public int techAttackLevel;
	public int techDefenceLevel;
	public int techMarchLevel;
	public int techMarksmanshipLevel;
	/**
	 * The only object field besides the strings; it stays null until something assigns it.
	 */
	public BattleArrayData battleArray;
}
