package com.evnomex.game;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The alliance's techs, one per tech type.
 */
public class TechManager implements Serializable {
	public ArrayList<AllianceTechData> list = new ArrayList<AllianceTechData>();

	/**
	 * Replaces the tech of the same type if there is one.
	 */
	public void addTech(AllianceTechData tech) {
		for (int i = 0; i < list.size(); ++i) {
			if (list.get(i).techType == tech.techType) {
				list.set(i, tech);
				return;
			}
		}
		list.add(tech);
	}

	/**
	 * Null when the alliance has no tech of that type.
	 */
	public AllianceTechData getTech(int techType) {
		for (int i = 0; i < list.size(); ++i) {
			if (list.get(i).techType == techType) {
				return list.get(i);
			}
		}
		return null;
	}
}
