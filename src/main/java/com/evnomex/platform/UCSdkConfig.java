package com.evnomex.platform;

import com.evnomex.net.MessageHub;

/**
 * The sign-in SDK's settings for this game and the session id it hands back.
 */
public class UCSdkConfig {
	public static int cpId = 1;
	public static int gameId = 1;
	public static int serverId = 0;
	public static boolean debugMode = false;
	public static String channelId = "2";
	public static String apiKey = "";
	public static String sid = "";
	// the sign-in check
	public static String serverUrl = "http://" + MessageHub.resolveHost("sdk.server.example") + ":9801/ss";
}
