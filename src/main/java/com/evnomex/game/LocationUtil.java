package com.evnomex.game;

import android.os.Environment;

import java.io.File;

/**
 * Paths of the files the game writes: the downloaded tables under the base path, and each
 * player's mailboxes, chat logs, blacklist and favourites in a folder named by the player id.
 */
public class LocationUtil
{
	public static String getBasePath()
	{
		return Environment.getExternalStorageDirectory().getPath() + "/evnomex/";
	}

	public static String mailboxPath(long playerId, int box)
	{
		return playerPath(playerId) + "mailbox" + box;
	}

	public static String worldChatPath(long playerId)
	{
		return playerPath(playerId) + "chat_world";
	}

	public static String allianceChatPath(long playerId)
	{
		return playerPath(playerId) + "chat_alliance";
	}

	public static String personalChatPath(long playerId)
	{
		return playerPath(playerId) + "chat_personal";
	}

	public static String blacklistPath(long playerId)
	{
		return playerPath(playerId) + "blacklist";
	}

	public static String favoritesPath(long playerId)
	{
		return playerPath(playerId) + "favorites";
	}

	private static String playerPath(long playerId)
	{
		String path = getBasePath() + playerId + "/";
		new File(path).mkdirs();
		return path;
	}
}
