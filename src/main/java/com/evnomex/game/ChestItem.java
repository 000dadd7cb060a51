package com.evnomex.game;

import java.io.Serializable;

/**
 * A treasure chest in the backpack, stackable chests merged into one entry with a count, or a
 * chest offered in the shop.
 */
public class ChestItem implements Serializable {
	public long id = 0;
	public int cfgNo = 0;
	public String name = "";
	public int type = 0;
	public int subType = 0;
	public int category = 0;
	public String description = "";
	public int quality = 0;
	public int level = 0;
	public int count = 0;
	public long placeTime = 0;
	public boolean stackable = false;
	public String icon = "";
	public String extra = "";
	public int sellPrice = 0;
	public int goldPrice = 0;
	public int copperPrice = 0;
	public int index = 0;
	public int keyCount = 0;
	public int keyType = 0;
	public int remainCount = 0;
	public int attribute = 0;
	public int validityPeriod = 0;
}
