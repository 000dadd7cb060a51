/*
 * Holds the force-branch slots that a BattleScreen lays out, each wrapped in a ForceSlot.
 */
package com.evnomex.battle;

import com.evnomex.protocol.ProtoPlayer;

import java.util.ArrayList;
import java.util.Collections;

public class ForceSlotList {

	final BattleScreen owner;

	ArrayList forces;

	public ForceSlotList(BattleScreen screen)
	{
		this.owner = screen;

		forces = new ArrayList();
	}

	public void sortSlots()
	{
		ForceSlotComparator comparator = new ForceSlotComparator(this);
		Collections.sort(forces, comparator);
	}

	/**
	 * Entries keep arrival order until sortSlots is called; ReportDeploymentPlanner passes slot
	 * values of grid index times two.
	 */
	public void addSlot(ProtoPlayer.ForcesBranch branch, int slot)
	{
		ForceSlot slot1 = new ForceSlot(owner);
		slot1.branch = branch;
		slot1.slot = slot;

		forces.add(slot1);
	}

}
