/*
 * Constant strings that screens share as keys and values, so the side that sets a value and the
 * side that reads it match exactly.
 */
package com.evnomex.game;

public class IntentKeys
{
	public static final String KEY_GOTO = "goto";

	public static final String FROM_BAG = "fromBag";
	public static final String FROM_SHOP = "fromShop";
	public static final String FROM_COMMODITY = "fromCommodity";
	public static final String fromStorage = "fromStorage";
	public static final String fromConfig = "fromConfig";
	public static final String GOTO_EQUIPMENTS = "gotoEquipments";
	public static final String GOTO_TREASURE = "gotoTreasure";
	public static final String GOTO_REFRESH = "gotoRefresh";
	public static final String RESULT_SOLD = "resultSold";
	public static final String KNAPSACK = "knapsack";
}
