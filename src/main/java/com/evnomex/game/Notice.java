package com.evnomex.game;

import java.io.Serializable;

/**
 * A game server as the server list gives it. busyDegree 3 means the server is halted; url then
 * holds its notice. selected is 1 for the server last chosen.
 */
public class Notice implements Serializable {
	public int id = 0;
	public String name = "";
	public String ipv4 = "";
	public String domainName = "";
	public int port = 0;
	public boolean isNew = false;
	public int busyDegree = 0;
	public String url = "";
	public String activityUrl = "";
	public int selected = 0;
}
