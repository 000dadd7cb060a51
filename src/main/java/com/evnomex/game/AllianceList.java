/*
 * Keeps the alliances of the last load in two collections that stay in step: a map for lookup by
 * id and a list that keeps the server's order for lookup by position.
 */
package com.evnomex.game;

import com.evnomex.protocol.ProtoAlliance;
import common.util.LongMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllianceList implements Serializable
{
	public LongMap allianceById = new LongMap();
	public List allianceList = new ArrayList();

	public AllianceList() 
	{
	}
	
	/**
	 * Walks the list up to the requested position, so any index below zero or at or past the size
	 * returns null; for example, index 3 on a three-entry list gives null.
	 */
	public AllianceData getAllianceAt( int index)
	{
		AllianceData rt = null;
		int tmp= 0;

		if( allianceList != null)
		{
			while( tmp < allianceList.size())
			{
				AllianceData alliance = (AllianceData)allianceList.get( tmp);
				if( tmp == index)
				{
					rt = alliance;
					break;
				}
				tmp++;
			}
		}

		return rt;
	}

	public AllianceData getAlliance(long id)
	{
		// The field is public and could be set to null from outside, which is why it is checked
		// here.
		if(allianceById != null)
			return (AllianceData)allianceById.get(id);
		return null;
	}

	public void clear()
	{
		allianceById.clear();
		allianceList.clear();
	}

	/**
	 * Clears both collections first, so the result holds only this response. Ids are not checked
	 * for repeats here, so every input entry is appended to the list.
	 */
	public void loadFrom(List<ProtoAlliance.AllianceInfo> allianceInfoList )
	{
		clear();

		for( int i = 0; i < allianceInfoList.size(); i++)
		{
			AllianceData ally = new AllianceData();

			ProtoAlliance.AllianceInfo info = allianceInfoList.get(i);

			ally.id = info.getId();
			ally.name = info.getName();
			ally.level = info.getLevel();
			ally.peopleNum = info.getPeopleNum();
			ally.peopleCapacity = info.getPeopleCapacity();
			ally.territoryId = info.getTerritoryId();			
			ally.territory = info.getTerritory();		
			ally.ranking = info.getRanking();
			ally.chieftainId =info.getChieftainId();
			ally.chieftainName = info.getChieftainName();			
			ally.intro = info.getIntro();
			ally.poster = info.getPoster();
			ally.reputation = info.getReputation();
			ally.maxMembers = info.getMaxMembers();

			long allianceId = ally.id;
			allianceById.put(allianceId, ally);
			allianceList.add(ally);
		}
	}
}
