package com.evnomex.game;

/**
 * Forgets what the client holds about the player's alliance, for when the player leaves it.
 */
public class UnionCache {
	public static void clear() {
		GameContext context = GameContext.getInstance();
		context.getTerritoryList().clear();
		context.getMemberList().clear();
		context.getAllianceApplicants().clear();
		context.getTechState().allianceTechs.list.clear();
		context.getTechState().allianceBattleArrays.list.clear();
		context.getTreasureStore().release();
		context.getAllianceResources().reset();
		context.getArmyData().troops.clearForces();
		SyncManager events = context.getSyncManager();
		events.clearSubscriptions();
		events.clearRequests();
		events.clearVars();
		events.resetStats();
	}
}
