/*
 * Plain holder for the CP developer, game, channel and server IDs, with a getter and a setter for
 * each; nothing in it checks or derives values, and the int IDs start at 0.
 */
package com.evnomex.platform;

/**
 * 游戏类
 */
public class Game {

	// cp开发商ID
	int cpId = 0;

	// 游戏id
	int gameId = 0;

	// 渠道ID
	String channelId = "";

	// 服务器id
	int serverId = 0;

	public String getChannelId() {
		return channelId;
	}

	public int getCpId() {
		return cpId;
	}

	public int getGameId() {
		return gameId;
	}

	public int getServerId() {
		return serverId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

}
