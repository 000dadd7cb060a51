package com.evnomex.game;

import engine.util.EventQueue;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A building of the session city, or an empty site the player may build on. posX is the site in
 * the city. A top-level building may own sub buildings (fields of a farm, for example), each
 * pointing back at it through parent. For a site, buildableTypes lists the building types it can
 * take.
 */
public class BuildingInfo implements Serializable {
	public long id = 0;
	public int type = 0;
	public int level = 0;
	public int posX = 0;
	public int state = 0;
	public int queueIndex = 0;
	public BuildingInfo parent = null;
	public ArrayList<BuildingInfo> subBuildings = new ArrayList<BuildingInfo>();
	public Corps corps = new Corps();
	public EventQueue buildableTypes = new EventQueue();

	public void addSubBuilding(BuildingInfo building) {
		subBuildings.add(building);
	}

	/**
	 * The sub building with that id, or null.
	 */
	public BuildingInfo findSubBuilding(long subId) {
		for (int i = 0; i < subBuildings.size(); ++i) {
			if (subBuildings.get(i).id == subId) {
				return subBuildings.get(i);
			}
		}
		return null;
	}

	/**
	 * Takes the sub building with that id out and returns it; null when there is none.
	 */
	public BuildingInfo removeSubBuilding(long subId) {
		for (int i = 0; i < subBuildings.size(); ++i) {
			if (subBuildings.get(i).id == subId) {
				return subBuildings.remove(i);
			}
		}
		return null;
	}
}
