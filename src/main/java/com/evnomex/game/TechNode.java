package com.evnomex.game;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The techs the player has studied, one per tech type.
 */
public class TechNode implements Serializable {
	private ArrayList<TechData> techs = new ArrayList<TechData>();

	public void clear() {
		techs.clear();
	}

	/**
	 * Replaces the tech of the same type if there is one.
	 */
	public void addTech(TechData tech) {
		for (int i = 0; i < techs.size(); ++i) {
			if (techs.get(i).type == tech.type) {
				techs.set(i, tech);
				return;
			}
		}
		techs.add(tech);
	}

	/**
	 * Null when the player has not studied that tech.
	 */
	public TechData getTech(int type) {
		for (int i = 0; i < techs.size(); ++i) {
			if (techs.get(i).type == type) {
				return techs.get(i);
			}
		}
		return null;
	}
}
