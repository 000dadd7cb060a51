package com.evnomex.battle;

import com.evnomex.protocol.ProtoPlayer;

import engine.geom.Coordinate;
import engine.graphics.scene.SceneNode;

/**
 * One branch on BattleScreen's battlefield: its sprite, the count label above it, its centre for
 * aiming effects, and the running count or durability.
 */
public class UnitView {

	final Info info = new Info();
	int count;
	int durability;
	final Coordinate center = new Coordinate();
	SceneNode sprite;
	SceneNode powerLabel;

	/**
	 * The branch as it entered the battle.
	 */
	static class Info
	{
		int type;
		int number;
		int maxDurability;

		void copyFrom(ProtoPlayer.ForcesBranch branch)
		{
			type = branch.getType().getNumber();
			number = branch.getNumber();
		}
	}
}
