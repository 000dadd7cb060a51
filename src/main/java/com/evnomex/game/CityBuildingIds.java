/*
 * Static holders shared by every caller. reset puts each single id back to 0 and gives both id
 * lists fresh empty ones, so nothing from the previous city stays.
 */
package com.evnomex.game;

import common.util.IdList;

/**
 * Ids of the current city's buildings, by building type.
 */
public class CityBuildingIds
{
	public static long cityHallId;
	public static long academyBuildingId;
	public static long hiddenDoorId;
	public static long barracksId;
	public static long depotBuildingId;
	public static IdList arrowTowerIds = new IdList();
	public static IdList trapIds = new IdList();

	public static void reset()
	{
		cityHallId = 0;
		academyBuildingId = 0;
		hiddenDoorId = 0;
		barracksId = 0;
		depotBuildingId = 0;
		// A new list rather than a cleared one, so a list a caller still holds keeps its old ids.
		arrowTowerIds = new IdList();
		trapIds = new IdList();
	}
}
