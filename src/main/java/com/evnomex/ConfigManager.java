package com.evnomex;

import android.content.Context;
import android.util.Log;

import com.evnomex.data.table.VersionConfig;
import com.evnomex.device.AppContext;
import com.evnomex.net.ConfigRequest;
import com.evnomex.net.RequestSender;

public class ConfigManager 
{
    private VersionConfig versionConfig = null;
    
    public static ConfigManager instance = null;

    // 获取单例，不存在时创建
    public static ConfigManager getInstance() 
    { 
        if (instance == null)  
        { 
            instance = new ConfigManager();
            
        } 
        return instance; 
    }
    
    // 返回已有的单例
    public ConfigManager getSharedInstance()
    {
        // Unlike getInstance this never creates one, so it returns null until getInstance has run.
        return instance;
    }
    
    private ConfigLoader configLoader = new ConfigLoader(this);
    
    public static String dataPath = "";
    public static String cachePath = "";
    public static boolean debugMode = false;
    public static boolean configReady = false;
    public static String resourceDir = "gmres";
    
    
    public ConfigManager()
    {

    }
    
    public VersionConfig getVersionConfig(boolean recreate)
    {
        if(versionConfig == null || recreate == true)
        {
            versionConfig = new VersionConfig();
            // The table is reloaded only on first use or when recreate is true; the path is
            // relative to resourceDir.
            versionConfig.load(resourceDir + "/Versioncfg.csv");
        }
        return versionConfig;
    }
    
    // 发起配置文件请求
    public void loadConfig(Context context, String coreAddress)
    {
        // The context is stored and the handler for 0x3001 registered before the request packet is
        // sent.
        AppContext.context = context;
        
        RequestSender.registerHandler(0x3001);
        
        ConfigRequest request = new ConfigRequest();
        request.setAddress(coreAddress);
        RequestSender.sendPacket(request);
        
        Log.e("gamelog", "config file is loading......");
    }
    
}
