/*
 * Pairs a force branch with a slot number for a battle screen's force layout.
 */
package com.evnomex.battle;

import com.evnomex.protocol.ProtoPlayer;

public class ForceSlot {

	final BattleScreen owner;

	ProtoPlayer.ForcesBranch branch;
	int slot;

	public ForceSlot(BattleScreen screen)
	{
		this.owner = screen;
	}


}
