/*
 * Process-wide static settings: package and version, login details, the session and server
 * address, screen scale and size, flags marking changed mail, peerage or job state, and a set of
 * enabled feature numbers.
 */
package com.evnomex.game;

import java.util.HashSet;

public class GameConfig
{
	public static String packageName;
	public static String versionName;
	public static int versionCode;

	public static String account;
	public static String password;
	public static String ucid;
	public static String loginParam;
	public static boolean autoLogin;
	public static boolean needReinit;

	public static int userId;
	public static String sessionKey;
	public static int serverId;
	public static String serverHost;
	public static int serverPort;

	/**
	 * Starts at 1, so sizes multiplied by it stay unchanged until it is set.
	 */
	public static float scale = 1.0f;
	public static int screenWidth;
	public static int screenHeight;

	public static boolean inboxChanged;
	public static boolean unreadFlag;
	public static boolean peerageChanged;
	public static boolean hasAchievedJob;

	/**
	 * Enabling a number twice keeps one entry, and disabling an absent number changes nothing.
	 */
	private static HashSet<Integer> features = new HashSet<Integer>();

	public static boolean isEnabled(int feature)
	{
		return features.contains(feature);
	}

	public static void enableFeature(int feature)
	{
		features.add(feature);
	}

	public static void disableFeature(int feature)
	{
		features.remove(feature);
	}
}
