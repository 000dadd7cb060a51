package com.evnomex.battle;

import com.evnomex.protocol.ProtoPlayer;

import engine.geom.Coordinate;
import engine.graphics.scene.SceneNode;

/**
 * One branch on AllianceBattleScreen's battlefield: its sprite, the count label above it, its centre for
 * aiming effects, and the running count.
 */
public class BranchUnit {

	final Troop troop = new Troop();
	int troopNumber;
	final Coordinate center = new Coordinate();
	SceneNode hpBar;
	SceneNode unitSprite;

	/**
	 * The branch as it entered the battle.
	 */
	static class Troop
	{
		int type;
		int initialNumber;

		void set(ProtoPlayer.ForcesBranch branch)
		{
			type = branch.getType().getNumber();
			initialNumber = branch.getNumber();
		}
	}
}
