package com.evnomex.game;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The alliance's battle arrays, one per type.
 */
public class EmbattleManager implements Serializable {
	public ArrayList<AllianceBattleArrayData> list = new ArrayList<AllianceBattleArrayData>();

	/**
	 * Replaces the array of the same type if there is one.
	 */
	public void addArray(AllianceBattleArrayData array) {
		for (int i = 0; i < list.size(); ++i) {
			if (list.get(i).type == array.type) {
				list.set(i, array);
				return;
			}
		}
		list.add(array);
	}

	/**
	 * Null when the alliance has no array of that type.
	 */
	public AllianceBattleArrayData getBattleArray(int type) {
		for (int i = 0; i < list.size(); ++i) {
			if (list.get(i).type == type) {
				return list.get(i);
			}
		}
		return null;
	}
}
