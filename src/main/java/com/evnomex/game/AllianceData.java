/*
 * A serializable snapshot of one alliance, filled by loadFrom from a protocol AllianceInfo
 * message. Every field is overwritten on each call except foodYield, which changes only when the
 * message lists a FOOD consume rate. Enum fields are stored as their protocol numbers.
 */
package com.evnomex.game;

import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;

import java.io.Serializable;

public class AllianceData implements Serializable
{
	public long id = 0;
	public String name = null;
	public int level = 0;
	public int peopleNum = 0;
	public int peopleCapacity = 0;
	/**
	 * Stays -1 until loadFrom sets it from the message.
	 */
	public int territoryId = -1;
	public String territory = null;
	public int ranking = 0;
	public long chieftainId =0;
	public String chieftainName = null;
	public String intro = null;
	public String poster = null;
	public int reputation = 0;
	public int maxMembers = 0;
	/**
	 * Taken from the yield of the first FOOD productivity entry. It stays 0 until a message with
	 * such an entry has been loaded.
	 */
	public float foodYield = 0;

	public int defensiveBattleArray = 0;
	public long autoBuyFoodRemainTime = 0;
	public boolean isEnabledSpendGoldAutoBuy = false;

	public void loadFrom( ProtoAlliance.AllianceInfo allyInfo)
	{
		id = allyInfo.getId();
		name = allyInfo.getName();
		level = allyInfo.getLevel();
		peopleNum = allyInfo.getPeopleNum();
		peopleCapacity = allyInfo.getPeopleCapacity();
		territoryId = allyInfo.getTerritoryId();
		territory = allyInfo.getTerritory();
		ranking = allyInfo.getRanking();
		chieftainId = allyInfo.getChieftainId();
		chieftainName = allyInfo.getChieftainName();
		intro = allyInfo.getIntro();
		poster = allyInfo.getPoster();
		reputation = allyInfo.getReputation();
		maxMembers = allyInfo.getMaxMembers();
		// Stored as the enum's protocol number.
		defensiveBattleArray = allyInfo.getDefensiveBattleArray().getNumber();

		autoBuyFoodRemainTime = allyInfo.getAutoBuyFoodRemainTime();
		isEnabledSpendGoldAutoBuy = allyInfo.getIsEnabledSpendGoldAutoBuy();

		// foodYield takes the first FOOD entry among the consume rates; with no such entry it
		// keeps its previous value.
		for( int i=0; i<allyInfo.getConsumeRateCount(); i++)
		{
			ProtoPlayer.Productivity prod = allyInfo.getConsumeRate( i);
			// Compared by enum identity, so entries of other types are skipped. The loop breaks at
			// the first FOOD entry, so any later FOOD entry is ignored.
			if ( ProtoBasis.eResType.FOOD == prod.getType())
			{
				foodYield = prod.getYield();
				break;
			}
		}
	}

}
