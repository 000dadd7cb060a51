/*
 * Plain record for one item row as filled by ItemConfigTable. It covers the item's identity,
 * display text, stat bonuses and several prices, and has no behaviour.
 */
package com.evnomex.data.table;

public class ItemConfig
{
	public int cfgNo;
	public String name;
	public int type;
	public int quality;
	public int useLevel;
	public String description;
	public String detail;
	public boolean stackable;
	public int price;
	public String iconName;
	public int attackBonus;
	public int defenseBonus;
	public int hpBonus;
	public int speedBonus;
	public int sellPrice;
	public String extra;
	public int npcPrice;
	public int copperPrice;
	public int goldPrice;
}
