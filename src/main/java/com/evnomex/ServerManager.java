package com.evnomex;

import com.evnomex.game.GameServerList;
import com.evnomex.game.LocationUtil;

import java.io.File;

/**
 * The game-server list: the servers the login server offered and the history of those picked,
 * kept in serverlist.csv under the base path.
 */
public class ServerManager {
    
    public static ServerManager instance = null;
    private GameServerList serverList = new GameServerList();
    
    public static ServerManager getInstance() {
        if (instance == null) {
            instance = new ServerManager();
            instance.serverList.loadFile(getFileName());
        }
        return instance;
    }
    
    public GameServerList getServerList() {
        return serverList;
    }
    
    public void save() {
        new File(getFileName()).getParentFile().mkdirs();
        serverList.saveToFile(getFileName());
    }
    
    private static String getFileName() {
        return LocationUtil.getBasePath() + "serverlist.csv";
    }
}
