package com.evnomex.game;

import com.evnomex.protocol.ProtoPlayer;

import engine.geom.Coordinate;

import java.io.Serializable;

/**
 * One of the player's military actions on its way or at work: an attack, a dispatch, an
 * exploration or a mission. startTime and duration are milliseconds on the System.nanoTime()
 * clock. state 162 is travelling, 179 exploring, 187 on a mission, and 5 means a sync or end
 * request has been sent.
 */
public class DispatchOrder implements Serializable {
	public long id = 0;
	public ActionType actionType = null;
	public int state = 0;
	public long startTime = 0;
	public long duration = 0;
	public long cityId = 0;
	public String cityName = "";
	public Coordinate cityPos = new Coordinate();
	public Coordinate destPos = new Coordinate();
	public String destName = "";
	public int destType = 0;
	public int level = 0;
	public long ownerId = 0;
	public String ownerName = "";
	public long targetId = 0;
	public int battleArray = 0;
	public int speed = 0;
	public Corps corps = new Corps();
	public ProtoPlayer.AttackData target = null;

	/**
	 * Copies positions and corps into this order's own objects; target is shared.
	 */
	public void copyFrom(DispatchOrder other) {
		id = other.id;
		actionType = other.actionType;
		state = other.state;
		startTime = other.startTime;
		duration = other.duration;
		cityId = other.cityId;
		cityName = other.cityName;
		cityPos.set(other.cityPos);
		destPos.set(other.destPos);
		destName = other.destName;
		destType = other.destType;
		level = other.level;
		ownerId = other.ownerId;
		ownerName = other.ownerName;
		targetId = other.targetId;
		battleArray = other.battleArray;
		speed = other.speed;
		corps.copyFrom(other.corps);
		target = other.target;
	}
}
