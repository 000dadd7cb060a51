package com.evnomex.game;

import java.io.Serializable;

/**
 * An item given as a reward: its config number, how many, and the item's display details.
 */
public class RewardItem implements Serializable {
	public int cfgNo = 0;
	public int count = 0;
	public String name = "";
	public String description = "";
	public String iconName = "";
	public int quality = 0;
	public boolean unique = false;
}
