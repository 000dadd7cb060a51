package com.evnomex.game;

import engine.util.EventQueue;

/**
 * What a tap on the city map hit: a building (buildingId) or an empty site (buildingId -1, code
 * the site) with the building types it can take, by city kind.
 */
public class ClickPayload {
	public int code = 0;
	public long buildingId = -1;
	public EventQueue levelIds = new EventQueue();
	public EventQueue otherIds = new EventQueue();
}
