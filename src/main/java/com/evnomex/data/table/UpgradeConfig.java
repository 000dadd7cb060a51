/*
 * Holds integer limits for queues and actions, each read from a fixed column of a single row, row
 * 1. Columns 0 to 16 map to the fields in declaration order. Unlike the map-based tables, it
 * stores plain fields instead of a collection.
 */
package com.evnomex.data.table;

public class UpgradeConfig extends CsvTableLoader
{
	public int upgradeQueueLimit;
	public int renewUpgradeQueueLimit;
	public int techLimit;
	public int vipTechLimit;
	public int trainQueueLimit;
	public int renewTrainQueueLimit;
	public int demolishLimit;
	public int vipDemolishLimit;
	public int exploreLimit;
	public int vipExploreLimit;
	public int dispatchLimit;
	public int vipDispatchLimit;
	public int buildLimit;
	public int vipBuildLimit;
	public int actionQueueMax;
	public int maxQueueSize;
	public int trainQueueMax;

	/**
	 * Nothing is reset here, so every field keeps its value from an earlier load until row 1 is
	 * read again.
	 */
	@Override
	protected void clearRows()
	{
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		// Other rows are ignored. If row 1 has fewer than 17 cells, the fields before the missing
		// cell are set and then an exception is thrown.
		if (row == 1) {
			upgradeQueueLimit = Integer.parseInt(each[0]);
			renewUpgradeQueueLimit = Integer.parseInt(each[1]);
			techLimit = Integer.parseInt(each[2]);
			vipTechLimit = Integer.parseInt(each[3]);
			trainQueueLimit = Integer.parseInt(each[4]);
			renewTrainQueueLimit = Integer.parseInt(each[5]);
			demolishLimit = Integer.parseInt(each[6]);
			vipDemolishLimit = Integer.parseInt(each[7]);
			exploreLimit = Integer.parseInt(each[8]);
			vipExploreLimit = Integer.parseInt(each[9]);
			dispatchLimit = Integer.parseInt(each[10]);
			vipDispatchLimit = Integer.parseInt(each[11]);
			buildLimit = Integer.parseInt(each[12]);
			vipBuildLimit = Integer.parseInt(each[13]);
			actionQueueMax = Integer.parseInt(each[14]);
			maxQueueSize = Integer.parseInt(each[15]);
			trainQueueMax = Integer.parseInt(each[16]);
		}
	}
}
