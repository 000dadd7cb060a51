/*
 * Streams the zip from the given address straight into the gmres folder, and logs and returns
 * false on any I/O error. Only after a full success does it set ConfigManager.resourceDir and post
 * to platformLogo; the post is skipped when no instance exists.
 */
package com.evnomex.data;

import android.util.Log;

import com.evnomex.game.LocationUtil;
import com.evnomex.platform.platformLogo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Fetches the resource package, a zip of the files under gmres, into the local gmres folder and
 * then tells platformLogo (8195) that the local configuration is ready.
 */
public class ConfigLoader
{
    private ConfigManager manager;

    public ConfigLoader(ConfigManager manager)
    {
        this.manager = manager;
    }

    public boolean load(String address)
    {
        File dir = new File(LocationUtil.getBasePath() + "gmres");
        try
        {
            // The trailing separator stops a sibling folder such as gmres2 from passing the
            // startsWith check below.
            String root = dir.getCanonicalPath() + File.separator;
            InputStream in = new URL(address).openStream();
            ZipInputStream zip = new ZipInputStream(in);
            try
            {
                byte[] buffer = new byte[8192];
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null)
                {
                    File target = new File(dir, entry.getName());
                    // Canonical paths resolve ".." parts, so an entry name that climbs out of the
                    // folder stops the whole load.
                    if (!target.getCanonicalPath().startsWith(root))
                    {
                        throw new IOException("entry outside the package folder: " + entry.getName());
                    }
                    if (entry.isDirectory())
                    {
                        target.mkdirs();
                        continue;
                    }
                    // A file may arrive without a directory entry for its folder, so its parent
                    // folders are created here.
                    target.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(target);
                    try
                    {
                        int n;
                        // Within one zip entry, read returns -1 at that entry's end, so this loop
                        // copies exactly that entry's bytes.
                        while ((n = zip.read(buffer)) > 0)
                        {
                            out.write(buffer, 0, n);
                        }
                    }
                    finally
                    {
                        out.close();
                    }
                }
            }
            finally
            {
                zip.close();
            }
        }
        catch (IOException e)
        {
            // Files unpacked before the failure are left in place, and resourceDir keeps its old
            // value.
            Log.e("gamelog", "config package failed: " + address + ": " + e);
            return false;
        }
        Log.e("gamelog", "config package loaded into " + dir);
        ConfigManager.resourceDir = dir.getPath();
        platformLogo logo = platformLogo.instance;
        if (logo != null)
        {
            logo.postMessage(8195, 0, 0, null);
        }
        return true;
    }
}
