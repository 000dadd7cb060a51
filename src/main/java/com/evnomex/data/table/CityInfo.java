/*
 * One MapToWorldCfgHolder row: a city's name, level, reputation, specialty rewards and four troop
 * counts.
 */
package com.evnomex.data.table;

import com.evnomex.game.RewardItem;
import java.util.ArrayList;

public class CityInfo
{
	public int id;
	public String name;
	public int level;
	public int reputation;
	public ArrayList<RewardItem> specialties;
	public int footmanCount;
	public int cavalryCount;
	public int archerCount;
	public int tankCount;
}
