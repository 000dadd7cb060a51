/*
 * Plain record for one job row: text, numeric settings, item rewards parsed from one cell, and a
 * resource reward built from eight cells.
 */
package com.evnomex.data.table;

import com.evnomex.game.ResourceAmount;
import com.evnomex.game.RewardItem;

import java.util.ArrayList;

public class JobInfo
{
	public int id;
	public String name;
	public String description;
	public String aimDescription;
	public int type;
	public int priority;
	public int reputation;
	public int attrSpots;
	public int skillSpots;
	public ArrayList<RewardItem> rewards;
	public ResourceAmount resourceReward;
}
