package com.evnomex.game;

/**
 * How many buildings of one type the city may hold and how many it has.
 */
public class SlotInfo {
	public int capacity = 0;
	public int used = 0;
}
