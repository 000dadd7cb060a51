/*
 * Two lists of MailviewPosition entries, items and extraItems, keyed by x. addItem and
 * addExtraItem merge: an entry whose x is already present adds its y and z to the existing entry
 * instead of being appended. Lookup is a linear scan that returns the first entry with that x, or
 * null.
 */
package com.evnomex.activity;

import java.util.ArrayList;

public class MailItemCollection {
	final MailviewActivity activity;
	
	public ArrayList items;

	public ArrayList extraItems;

	public MailItemCollection(MailviewActivity activity) {
		this.activity=activity;

		items = new ArrayList();
		extraItems = new ArrayList();
	}

	public MailviewPosition findItem(int resId) {
		MailviewPosition item;
		for (int i = 0; i < items.size(); i++) {
			item = (MailviewPosition) items.get(i);
			if (resId == item.getX()) {
				return item;
			}
		}
		return null;
	}

	// merges into an existing entry with the same id, otherwise appends
	public void addItem(MailviewPosition item) {
		MailviewPosition result = findItem(item.getX());
		if (result == null) {
			items.add(item);
		} else {
			// For example, an entry (x 3, y 2, z 1) merged with (3, 5, 0) becomes (3, 7, 1), and
			// the passed object itself is not stored.
			result.setY(result.getY() + item.getY());
			result.setZ(result.getZ() + item.getZ());
		}
	}

	public MailviewPosition findExtraItem(int resId) {
		MailviewPosition item;
		for (int i = 0; i < extraItems.size(); i++) {
			item = (MailviewPosition) extraItems.get(i);
			if (resId == item.getX()) {
				return item;
			}
		}
		return null;
	}

	public void addExtraItem(MailviewPosition item) {
		MailviewPosition result = findExtraItem(item.getX());
		if (result == null) {
			extraItems.add(item);
		} else {
			result.setY(result.getY() + item.getY());
			result.setZ(result.getZ() + item.getZ());
		}
	}
}
