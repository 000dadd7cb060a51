package com.evnomex.game;

import engine.geom.Coordinate;

import java.io.Serializable;

/**
 * An attack coming at one of the player's places. startTime and duration are milliseconds on the
 * System.nanoTime() clock; state 192 is on its way and 5 means a sync has been requested.
 */
public class CityEntry implements Serializable {
	public long id = 0;
	public long startTime = 0;
	public long duration = 0;
	public int state = 0;
	public long aggressorId = 0;
	public String aggressorName = "";
	public String aggressorCityName = "";
	public Coordinate aggressorCityPos = new Coordinate();
	public Corps aggressorCorps = new Corps();
	public Tile destination = new Tile();

	public void copyFrom(CityEntry other) {
		id = other.id;
		startTime = other.startTime;
		duration = other.duration;
		state = other.state;
		aggressorId = other.aggressorId;
		aggressorName = other.aggressorName;
		aggressorCityName = other.aggressorCityName;
		aggressorCityPos.set(other.aggressorCityPos);
		aggressorCorps.copyFrom(other.aggressorCorps);
		destination.copyFrom(other.destination);
	}
}
