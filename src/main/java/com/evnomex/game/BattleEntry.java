package com.evnomex.game;

import com.evnomex.protocol.ProtoPlayer;

import java.io.Serializable;

/**
 * A report or mail in one of the player's mailboxes.
 */
public class BattleEntry implements Serializable {
	public ProtoPlayer.Information info = null;
	public int entryType = 0;
	public int readFlag = 0;
}
