package com.evnomex.game;

import java.io.Serializable;

/**
 * The troops of the player's alliance.
 */
public class ArmyData implements Serializable {
	public Corps troops = new Corps();
}
