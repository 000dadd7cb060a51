package com.evnomex.battle;

import java.util.HashMap;

/**
 * AllianceBattleScreen's units of one side, by branch type.
 */
public class BranchMap {

	private final HashMap<Integer, BranchUnit> units = new HashMap<Integer, BranchUnit>();

	public void put(int type, BranchUnit unit)
	{
		units.put(type, unit);
	}

	public BranchUnit get(int type)
	{
		return units.get(type);
	}
}
