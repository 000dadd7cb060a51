package com.evnomex.battle;

import java.util.Comparator;

/**
 * Orders placed forces by ascending slot value, so pitfalls (slot -1) come before the towers.
 */
public class ForceSlotComparator implements Comparator {

	final ForceSlotList owner;


	public ForceSlotComparator(ForceSlotList list)
	{
		owner = list;
	}

	@Override
	public int compare(Object a, Object b)
	{
		return ((ForceSlot)a).slot - ((ForceSlot)b).slot;
	}

}
