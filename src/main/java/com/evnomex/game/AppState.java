/*
 * Static flags and the current battle information message, shared across the app. The booleans
 * start false and currentBattle starts null.
 */
package com.evnomex.game;

import com.evnomex.protocol.ProtoPlayer;

public class AppState
{
	public static boolean initialized;
	public static boolean inBattle;
	public static boolean battleLookupOpen;
	public static ProtoPlayer.Information currentBattle;
}
