// Stand-in for the UC game SDK's game parameters (developer, game and server ids) given to initSDK.
package cn.uc.gamesdk.info;

public class GameParamInfo {
    private int cpId;
    private int gameId;
    private int serverId;

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String toString() {
        return "cp " + cpId + " game " + gameId + " server " + serverId;
    }
}
