/*
 * Holds scenario progress. The setters floor vigor and remaining count at zero, while loadFrom
 * copies server values without clamping and leaves lastRecoverTime unchanged.
 */
package com.evnomex.game;

import com.evnomex.protocol.ProtoPlayer;

import java.io.Serializable;

public class ScenarioInfo implements Serializable
{
	public int vigor = 0;
	public int curChapter = 0;
	public int curSection = 0;
	public int remainNum = 0;
	public long lastRecoverTime = 0;

	public void setVigor( int value)
	{
		// A negative value, such as -3, is stored as 0.
		vigor = Math.max( value, 0);
	}

	public void setRemainNum( int value)
	{
		remainNum = Math.max( value, 0);
	}

	public void setLastRecoverTime( long value)
	{
		lastRecoverTime = value;
	}

	public void loadFrom( ProtoPlayer.ScenarioInfoAns scenarioInfoAns)
	{
		vigor = scenarioInfoAns.getVigor();
		curChapter = scenarioInfoAns.getCurChapter();
		curSection = scenarioInfoAns.getCurSection();
		remainNum = scenarioInfoAns.getRemainNum();
	}
}
