/*
 * Keeps territories in two collections that stay in step: a map keyed by territory id and a list
 * that keeps the server's order. Each territory is an AllianceInfo built from one protocol
 * message. loadFrom rebuilds both collections, and removeTerritory drops an entry from both.
 */
package com.evnomex.game;

import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoPlayer;
import common.util.IntMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TerritoryList implements Serializable
{
	public IntMap territoriesById = new IntMap();
	public ArrayList territoryList = new ArrayList();

	public TerritoryList()
	{
	}
	
	/**
	 * Returns null for an id that is not held.
	 */
	public AllianceInfo getTerritory( int id)
	{
		if( territoriesById.containsKey( id))
			return (AllianceInfo)( territoriesById.get( id));
		else
			return null;
	}

	public void clear()
	{
		territoriesById.clear();
		territoryList.clear();
	}

	public void loadFrom( List<ProtoAlliance.Territory> territories)
	{
		// Clears first, so only the territories from this response remain.
		clear();

		for( int i = 0; i < territories.size(); i++)
		{
			ProtoAlliance.Territory protoTerritory = territories.get( i);
			AllianceInfo allyInfo = new AllianceInfo();
			allyInfo.territoryId = protoTerritory.getTerritoryId();
			allyInfo.territory = protoTerritory.getTerritory();
			ProtoPlayer.Corps allyCorps = protoTerritory.getCorps();
			// The corps data is converted by AllianceInfo's own corps loader.
			allyInfo.corps.loadFromCorps( allyCorps);
			allyInfo.level = protoTerritory.getLevel();
			allyInfo.reputationYield = protoTerritory.getReputationYeild();
			List<Long> treasureIds = protoTerritory.getTreasureIdList();
			// Each treasure id is appended to the treasure list of the fresh AllianceInfo, keeping
			// the server's order.
			for ( int j=0; j< treasureIds.size(); j++)
			{
				Long tId = treasureIds.get( j);
				allyInfo.treasures.add( new Long( tId));
			}

			allyInfo.treasureYield = protoTerritory.getTreasureYeild();
			allyInfo.allianceId = protoTerritory.getAllianceId();
			allyInfo.allianceName = protoTerritory.getAllianceName();
			allyInfo.state = protoTerritory.getState().getNumber();

			territoriesById.put( allyInfo.territoryId, allyInfo);
			territoryList.add( allyInfo);
		}
	}

	/**
	 * Acts only when the map holds the id. It then removes the first list entry with a matching
	 * territory id and removes the map entry.
	 */
	public void removeTerritory(int territoryId)
	{
		if(territoriesById.containsKey(territoryId))
		{
			for(int i=0; i<territoryList.size(); i++)
			{
				AllianceInfo territory = (AllianceInfo)territoryList.get(i);
				if(territory.territoryId == territoryId)
				{
					territoryList.remove(i);
					break;
				}
			}
			territoriesById.remove(territoryId);
		}
	}
}
