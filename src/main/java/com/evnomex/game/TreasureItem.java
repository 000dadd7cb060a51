package com.evnomex.game;

import java.io.Serializable;

/**
 * A treasure in the alliance's store and the contribution it costs (pointNeed).
 */
public class TreasureItem implements Serializable {
	public long id = 0;
	public int cfgNo = 0;
	public int count = 0;
	public String name = "";
	public String description = "";
	public String iconId = "";
	public int itemType = 0;
	public int pointNeed = 0;
}
