package com.evnomex.game;

import java.io.Serializable;

/**
 * The signed-in player's own actor: identity, alliance standing, cities and flags.
 */
public class PlayerInfo implements Serializable {
	public long id = 0;
	public String name = "";
	public int avatarId = 0;
	public int peerage = 0;
	public boolean guideFinished = false;

	public long allianceId = 0;
	public String allianceName = "";
	/**
	 * Rank in the alliance: 1 member, 2 officer, 3 leader, 0 outside an alliance.
	 */
	public int allyAuth = 0;
	public int contribValue = 0;
	public int totalContribution = 0;
	/**
	 * 1 joined, 2 applied, 3 invited, 0 none.
	 */
	public int allianceStatus = 0;
	public AllianceData alliance = null;

	public long cityId = 0;
	public String cityName = "";
	public int cityNum = 0;
	public int wildernessNum = 0;
	public int mountainFortNum = 0;

	public boolean isVip = false;
	public boolean isAvoidWar = false;

	public long leaderId = 0;
	public String leaderName = "";
	public int heroType = 0;

	public int normalUsed = 0;
	public int specialUsed = 0;
	public int baseUsed = 0;

	public boolean extraTradeSlot = false;
	public boolean scaleFixed = false;
	public boolean sortJobsByComparator = false;
	public long time = 0;

	/**
	 * The main city picture, 1 to 8, for a peerage: one step per peerage from 1 up, capped at 8.
	 */
	public static int getCityStyle(int peerage) {
		int style = peerage + 1;
		if (style < 1) {
			style = 1;
		}
		if (style > 8) {
			style = 8;
		}
		return style;
	}
}
