// Stand-in for the 2D engine's resource cache: images come from assets/<name>.png, a missing one as a plain placeholder.
package engine.asset;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import engine.ActivityHolder;
import engine.files.NoticeConfig;
import engine.graphics.ImageHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ResourceCache {
    private static final int PLACEHOLDER_SIZE = 60;

    private final Map<String, Object> resources = new HashMap<String, Object>();

    public synchronized Object get(String name, Class<?> type) {
        Object resource = resources.get(name);
        if (resource == null) {
            resource = loadImage(name);
            resources.put(name, resource);
        }
        return resource;
    }

    private ImageHolder loadImage(String name) {
        Bitmap bitmap = null;
        if (ActivityHolder.files != null) {
            try {
                InputStream in = ActivityHolder.files.getFile(name + ".png", NoticeConfig.Internal).openStream();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                bitmap = null;
            }
        }
        if (bitmap != null) {
            return new ImageHolder(bitmap, true);
        }
        Bitmap placeholder = Bitmap.createBitmap(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE, Bitmap.Config.ARGB_8888);
        placeholder.eraseColor(Color.GRAY);
        return new ImageHolder(placeholder, false);
    }
}
