package com.evnomex.game;

import java.io.Serializable;

/**
 * A commodity offered in the shop, with its item config details.
 */
public class GoodsInfo implements Serializable {
	public long id = 0;
	public int configId = 0;
	public long sourceId = 0;
	public int type = 0;
	public int subType = 0;
	public int category = 0;
	public String name = "";
	public String description = "";
	public String icon = "";
	public int level = 0;
	public int quality = 0;
	public int goldPrice = 0;
	public int copperPrice = 0;
	public int count = 0;
	public int attribute = 0;
	public int validityPeriod = 0;
}
