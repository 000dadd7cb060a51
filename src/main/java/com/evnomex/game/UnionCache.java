package com.evnomex.game;

/**
 * Forgets what the client holds about the player's alliance, for when the player leaves it.
 */
public class UnionCache {
	public static void clear() {
		GameContext context = GameContext.getInstance();
		context.getChatState().clear();
		context.getResourceState().clear();
		context.getAllianceState().clear();
		context.getTechState().allianceTechs.list.clear();
		context.getTechState().allianceBattleArrays.list.clear();
		context.getWallState().release();
		context.getMapState().reset();
		context.getTroopState().troops.clearForces();
		SyncManager events = context.getEventState();
		events.clearSubscriptions();
		events.clearRequests();
		events.clearVars();
		events.resetStats();
	}
}
