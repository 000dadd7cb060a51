package com.evnomex.data;

import java.util.HashMap;

public class ConfigUtil
{
    private static ConfigUtil instance = null;

    private HashMap imageCaches = new HashMap();

    public static ConfigUtil getInstance()
    {
        if (instance == null)
        {
            instance = new ConfigUtil();
        }
        return instance;
    }

    /**
     * A key of the string table gives its text; any other text is returned as it is.
     */
    public static String formatText(String text)
    {
        String found = ConfigManager.getInstance().getStringTable(false).getString(text);
        return found != null ? found : text;
    }

    /**
     * The image key of an icon file: its name before the first dot, so "gem.png" gives "gem".
     */
    public static String resolveIconName(String fileName)
    {
        return fileName.split("\\.")[0];
    }

    public void createImageCache(String tag)
    {
        if (!imageCaches.containsKey(tag))
        {
            imageCaches.put(tag, new ImageCache());
        }
    }

    public ImageCache getImageCache(String tag)
    {
        return (ImageCache) imageCaches.get(tag);
    }

    public void releaseImageCache(String tag)
    {
        ImageCache cache = (ImageCache) imageCaches.remove(tag);
        if (cache != null)
        {
            cache.clear();
        }
    }
}
