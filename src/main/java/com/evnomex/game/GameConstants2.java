package com.evnomex.game;

public class GameConstants2
{
	public static final long EXPLORE_DURATION = 60 * 60 * 1000L;
	public static final long envoyMaxTime = 60 * 60 * 1000L;
}
