package com.evnomex.game;

import java.io.Serializable;

/**
 * A treasure (prop) stack in the backpack, or a prop offered in the shop.
 */
public class BuildingRecord implements Serializable {
	public long id = 0;
	public long sourceId = 0;
	public int cfgNo = 0;
	public String name = "";
	public int type = 0;
	public int subType = 0;
	public String description = "";
	public int quality = 0;
	public int level = 0;
	public int amount = 0;
	public long placeTime = 0;
	public boolean stackable = false;
	public String icon = "";
	public String extra = "";
	public int sellPrice = 0;
	public int goldPrice = 0;
	public int copperPrice = 0;
	public int index = 0;
}
