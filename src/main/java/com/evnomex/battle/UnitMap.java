package com.evnomex.battle;

import java.util.HashMap;

/**
 * BattleScreen's units, looked up by branch type or by branch id.
 */
public class UnitMap {

	private final HashMap<Integer, UnitView> byType = new HashMap<Integer, UnitView>();
	private final HashMap<Long, UnitView> byId = new HashMap<Long, UnitView>();

	public void putByType(int type, UnitView unit)
	{
		byType.put(type, unit);
	}

	public UnitView getByType(int type)
	{
		return byType.get(type);
	}

	public void putById(long id, UnitView unit)
	{
		byId.put(id, unit);
	}

	public UnitView getById(long id)
	{
		return byId.get(id);
	}
}
