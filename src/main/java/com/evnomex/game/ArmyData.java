package com.evnomex.game;

import java.io.Serializable;

/**
 * The alliance's troops and the player's reputation.
 */
public class ArmyData implements Serializable {
	public Corps troops = new Corps();
	public int reputation = 0;
}
