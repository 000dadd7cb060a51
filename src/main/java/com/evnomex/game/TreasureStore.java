package com.evnomex.game;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The alliance store's treasures in the order they arrived.
 */
public class TreasureStore implements Serializable {
	public ArrayList treasures = new ArrayList();

	public void addItem(TreasureItem item) {
		treasures.add(item);
	}

	/**
	 * Null for a position outside the list.
	 */
	public TreasureItem getTreasure(int position) {
		if (position < 0 || position >= treasures.size()) {
			return null;
		}
		return (TreasureItem) treasures.get(position);
	}

	public void release() {
		treasures.clear();
	}
}
