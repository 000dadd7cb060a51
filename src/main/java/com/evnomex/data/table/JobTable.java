/*
 * Builds JobInfo records keyed by id from job rows. Item rewards come from parseRewards, which
 * fills each item's name and icon from the item table obtained through ConfigManager. The resource
 * reward reuses UpgradeCostTable.parseCost.
 */
package com.evnomex.data.table;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.ConfigUtil;
import com.evnomex.game.RewardItem;

import java.util.ArrayList;
import java.util.HashMap;

public class JobTable extends CsvTableLoader
{
	public HashMap jobs = new HashMap();

	public JobInfo get(int id)
	{
		return (JobInfo) jobs.get(id);
	}

	/**
	 * Reads "cfgNo:count" pairs separated by ';'; each item takes its name and icon from the item table.
	 */
	public static ArrayList<RewardItem> parseRewards(String cell)
	{
		ArrayList<RewardItem> rewards = new ArrayList<RewardItem>();
		// Without this check "" would split into one empty part and parseInt would throw. For
		// example, "101:2;205:1" yields two items: cfgNo 101 with count 2, and cfgNo 205 with
		// count 1. A part with no ':' throws ArrayIndexOutOfBoundsException.
		if (cell.length() == 0) {
			return rewards;
		}
		String[] parts = cell.split(";");
		for (int i = 0; i < parts.length; i++) {
			String[] pair = parts[i].split(":");
			RewardItem item = new RewardItem();
			item.cfgNo = Integer.parseInt(pair[0]);
			item.count = Integer.parseInt(pair[1]);
			// An item whose cfgNo is not in the item table is still added, with name and icon left
			// unset.
			ItemConfig config = ConfigManager.getInstance().getItemTable(false).getItem(item.cfgNo);
			if (config != null) {
				item.name = config.name;
				item.iconName = ConfigUtil.resolveIconName(config.iconName);
			}
			rewards.add(item);
		}
		return rewards;
	}

	@Override
	protected void clearRows()
	{
		jobs.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		if (row > 0) {
			JobInfo job = new JobInfo();
			job.id = Integer.parseInt(each[0]);
			job.name = each[1];
			job.description = each[2];
			job.aimDescription = each[3];
			job.type = Integer.parseInt(each[4]);
			job.priority = Integer.parseInt(each[5]);
			job.reputation = Integer.parseInt(each[6]);
			job.attrSpots = Integer.parseInt(each[7]);
			job.skillSpots = Integer.parseInt(each[8]);
			job.rewards = parseRewards(each[9]);
			// Columns 10 to 17 hold the eight cost cells.
			job.resourceReward = UpgradeCostTable.parseCost(each, 10);
			jobs.put(job.id, job);
		}
	}
}
