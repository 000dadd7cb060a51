/*
 * Holds one alliance battle array entry. copyFrom copies all six fields from another instance,
 * while loadFrom sets only id, level and type, so slot, expireTime and name keep their earlier
 * values.
 */
package com.evnomex.game;

import com.evnomex.protocol.ProtoPlayer;

import java.io.Serializable;

public class AllianceBattleArrayData implements Serializable
{
	public long id = 0;
	public int type = 0;
	public int slot = 0;
	public int level = 0;
	public long expireTime = 0;
	public String name = null;

	public void copyFrom( AllianceBattleArrayData src)
	{
		id = src.id;
		type = src.type;
		slot = src.slot;
		level = src.level;
		expireTime = src.expireTime;
		name = src.name;
	}

	public void loadFrom( ProtoPlayer.BattleArray bench)
	{
		id = bench.getId();
		level = bench.getLevel().getNumber();
		type = bench.getType().getNumber();
	}
}
