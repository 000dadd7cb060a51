/*
 * Caches bitmaps read from files named name.png, keyed by name. load reads ahead of use at an
 * optional size, while get reads on first use at the file's own size.
 */
package com.evnomex.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import engine.ActivityHolder;
import engine.files.NoticeConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ImageCache
{
    public static class Entry
    {
        public Bitmap bitmap;
    }

    private HashMap entries = new HashMap();

    /**
     * Reads assets/name.png, scaled to width x height when both are above 0.
     */
    public void load(Context context, String name, int width, int height, int flags)
    {
        // A name already cached is not read again, so a later load that asks for another size
        // keeps the first bitmap.
        if (!entries.containsKey(name))
        {
            entries.put(name, read(name, width, height));
        }
    }

    /**
     * An image not loaded yet is read now; a missing file gives an entry without a bitmap.
     */
    public Entry get(String name)
    {
        Entry entry = (Entry) entries.get(name);
        if (entry == null)
        {
            // A size of 0 by 0 skips scaling, so an image first reached through get is cached at
            // its file size.
            entry = read(name, 0, 0);
            entries.put(name, entry);
        }
        return entry;
    }

    public void clear()
    {
        entries.clear();
    }

    private Entry read(String name, int width, int height)
    {
        Entry entry = new Entry();
        try
        {
            InputStream in = ActivityHolder.files.getFile(name + ".png", NoticeConfig.Internal).openStream();
            try
            {
                // decodeStream returns null for data it cannot decode, which also leaves the entry
                // without a bitmap.
                entry.bitmap = BitmapFactory.decodeStream(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            // The failed entry is still cached, so a missing file is not tried again until clear
            // runs.
            entry.bitmap = null;
        }
        if (entry.bitmap != null && width > 0 && height > 0)
        {
            entry.bitmap = Bitmap.createScaledBitmap(entry.bitmap, width, height, true);
        }
        return entry;
    }
}
