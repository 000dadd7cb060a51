/*
 * An item config number paired with an amount, both starting at 0.
 */
package com.evnomex.game;

import java.io.Serializable;

public class RewardRecord implements Serializable {
	public int cfgNo = 0;
	public int amount = 0;
}
