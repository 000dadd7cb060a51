// Stand-in for the 2D engine's image: a bitmap, loaded from the assets or a placeholder for a missing one.
package engine.graphics;

import android.graphics.Bitmap;

public class ImageHolder {
    private final Bitmap bitmap;
    private final boolean loaded;

    public ImageHolder(Bitmap bitmap, boolean loaded) {
        this.bitmap = bitmap;
        this.loaded = loaded;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
