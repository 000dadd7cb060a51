package com.evnomex.game;

import java.io.Serializable;

/**
 * A resource reward: type is the eResType number.
 */
public class RewardEntry implements Serializable {
	public int type = 0;
	public int amount = 0;
}
