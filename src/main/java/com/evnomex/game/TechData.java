/*
 * Holds one technology: loadFrom sets id, level and type as the protocol enum number, while slot
 * and bonus keep their values.
 */
package com.evnomex.game;

import com.evnomex.protocol.ProtoPlayer;

import java.io.Serializable;

public class TechData implements Serializable
{
	public long id = 0;
	public int type = 0;
	public int slot = 0;
	public int level = 0;
	public float bonus = 0;

	public void loadFrom( ProtoPlayer.Tech Tech)
	{
		id = Tech.getId();
		type = Tech.getType().getNumber();
		level = Tech.getLevel();
	}
}
