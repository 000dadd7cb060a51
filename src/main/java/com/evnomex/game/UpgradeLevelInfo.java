/*
 * Collects level-up rewards: the undistributed attribute and skill points, item rewards as
 * RewardRecord entries, and resource rewards as RewardEntry entries with protocol enum numbers for
 * the type.
 */
package com.evnomex.game;

import com.evnomex.protocol.ProtoPlayer;

import java.io.Serializable;
import java.util.ArrayList;

public class UpgradeLevelInfo implements Serializable
{
	public int undistAttrPoints = 0;
	public int undistSkillPoints = 0;
	public ArrayList items = new ArrayList();//array of RewardRecord
	public ArrayList resources = new ArrayList();//array of RewardEntry

	/**
	 * The two counts are overwritten, but both lists are appended to without being cleared, so a
	 * second call adds to the entries from the first.
	 */
	public void loadFrom( ProtoPlayer.ParamForUpgradeLevel param)
	{
		undistAttrPoints = param.getUndistAttrPoints();
		undistSkillPoints = param.getUndistSkillPoints();

		for ( int i=0; i<param.getItemsCount(); i++)
		{
			RewardRecord item = new RewardRecord();
			item.cfgNo = param.getItems( i).getCfgNo();
			item.amount = param.getItems( i).getAmount();
			items.add( item);
		}

		for ( int i=0; i< param.getResCount(); i++)
		{
			RewardEntry res = new RewardEntry();
			res.type = param.getRes( i).getType().getNumber();
			res.amount = param.getRes( i).getAmount();
			resources.add( res);
		}
	}

	/**
	 * Returns the list held by this object, so changes made by callers show here too.
	 */
	public ArrayList getItems()
	{
		return items;
	}

	public ArrayList getResources()
	{
		return resources;
	}
}
