package com.evnomex.game;

import com.evnomex.protocol.ProtoAlliance;

import java.io.Serializable;

public class AllianceTechData implements Serializable
{
	public int techType = 0;				//科技类型
	public int slot = 0;
	public int level = 0;				//科技等级
	public float bonus = 0;				//加成数值

	public void copyFrom( AllianceTechData alTech)
	{
		techType = alTech.techType;
		slot = alTech.slot;
		level = alTech.level;
		bonus = alTech.bonus;
	}

	/**
	 * Fills only type and level; slot and bonus keep their values. The type is the
	 * protocol enum number.
	 */
	public void loadFrom( ProtoAlliance.AllianceInfo.AlTech alTech)
	{
		techType = alTech.getAlTechType().getNumber();
		level = alTech.getAlTechLevel();

	}
}
