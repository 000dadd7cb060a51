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

	/**
	 * The treasure with that id, or null.
	 */
	public TreasureItem findTreasure(long id) {
		for (int i = 0; i < treasures.size(); ++i) {
			TreasureItem item = (TreasureItem) treasures.get(i);
			if (item.id == id) {
				return item;
			}
		}
		return null;
	}

	public void removeTreasure(long id) {
		for (int i = 0; i < treasures.size(); ++i) {
			if (((TreasureItem) treasures.get(i)).id == id) {
				treasures.remove(i);
				return;
			}
		}
	}

	public void release() {
		treasures.clear();
	}
}
