package com.evnomex.game;

import java.io.Serializable;

/**
 * A saved map position and the player's description of it.
 */
public class LocationEntry implements Serializable {
	public int x = 0;
	public int y = 0;
	public String desc = "";

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
