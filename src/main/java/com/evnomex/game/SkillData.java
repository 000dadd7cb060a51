/*
 * Holds one skill. loadFrom copies id, level and type from the protocol and then fills the display
 * fields from the city defence config row for that type.
 */
package com.evnomex.game;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.CityDefenceTable;
import com.evnomex.protocol.ProtoPlayer;

import java.io.Serializable;

public class SkillData implements Serializable
{
	public long id = 0;
	public int type = 0;
	public int level = 0;
	public String name = null;
	public String description = null;
	public String icon = null;
	public int cost = 0;
	public String effect = null;

	/**
	 * Copies only id, type and level; the name, description, icon, cost and effect keep their
	 * current values.
	 */
	public void copyFrom( SkillData skill)
	{
		id = skill.id;
		type = skill.type;
		level = skill.level;
	}

	public void loadFrom( ProtoPlayer.Skill skill)
	{
		id = skill.getId();
		level = skill.getLevel();
		type = skill.getType().getNumber();
		
		// type must be set before this line, because it selects the config row that the display
		// fields are copied from.
		CityDefenceTable configure = ConfigManager.getInstance().getCityDefenceTable( false).getSkill( type);
		name = configure.name;
		description = configure.description;
		icon = configure.imageName;
		cost = configure.cost;
		effect = configure.effect;
	}
}
