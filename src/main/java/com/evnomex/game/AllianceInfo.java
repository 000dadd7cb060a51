package com.evnomex.game;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A territory held by an alliance, with the troops stationed there and its treasures.
 */
public class AllianceInfo implements Serializable {
	public int territoryId = 0;
	public String territory = "";
	public int level = 0;
	public int reputationYield = 0;
	public int treasureYield = 0;
	public long allianceId = 0;
	public String allianceName = "";
	public int state = 0;
	public ArrayList treasures = new ArrayList();
	public Corps corps = new Corps();
}
