/*
 * Orders force branches by ascending type number for the deployment planner's sorts.
 */
package com.evnomex.battle;

import com.evnomex.protocol.ProtoPlayer;

import java.util.Comparator;

public class BattleForceComparator implements Comparator {

	final BattleDeploymentPlanner owner;


	public BattleForceComparator(BattleDeploymentPlanner planner)
	{
		owner = planner;
	}

	public int compareByType(ProtoPlayer.ForcesBranch a, ProtoPlayer.ForcesBranch b)
	{
		// The planner only sorts branches with type numbers 0 to 3, so this difference stays
		// between -3 and 3.
		return a.getType().getNumber() - b.getType().getNumber();
	}

	@Override
	public int compare(Object a, Object b)
	{
		return compareByType((ProtoPlayer.ForcesBranch)a, (ProtoPlayer.ForcesBranch)b);
	}

}
