package com.evnomex.data;

import engine.asset.ResourceCache;
import engine.loader.LoadCallback;

public class DataManager
{
    private static DataManager instance = null;

    private ResourceCache resourceCache = new ResourceCache();
    private LoadCallback loadListener = null;

    public static DataManager getInstance()
    {
        if (instance == null)
        {
            instance = new DataManager();
        }
        return instance;
    }

    public ResourceCache getResourceCache()
    {
        return resourceCache;
    }

    /**
     * The listener is told once, by the next load that completes.
     */
    public void setLoadListener(LoadCallback listener)
    {
        loadListener = listener;
    }

    // The cache reads each image on first use, so every load below is complete at once.
    public void startLoading()
    {
        loaded();
    }

    public void loadAvatar(int avatarId)
    {
        loaded();
    }

    public void loadImages(int width, int height)
    {
        loaded();
    }

    public void loadBattleAssets(int station, long avatarId1, long avatarId2, int location, float scale)
    {
        loaded();
    }

    public void loadBattleResources(float scale)
    {
        loaded();
    }

    /**
     * Drops every cached image; later reads load them again.
     */
    public void release()
    {
        resourceCache = new ResourceCache();
    }

    private void loaded()
    {
        LoadCallback listener = loadListener;
        loadListener = null;
        if (listener != null)
        {
            listener.complete();
        }
    }
}
