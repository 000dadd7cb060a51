/*
 * A player's name in the blacklist; serializable like the other stored entries.
 */
package com.evnomex.game;

import java.io.Serializable;

public class BlacklistEntry implements Serializable {
	public String name = "";
}
