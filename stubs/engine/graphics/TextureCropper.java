// Stand-in for the 2D engine's image tool that makes mirrored copies of images.
package engine.graphics;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class TextureCropper {
    public ImageHolder mirror(ImageHolder source, int width, int height) {
        Matrix flip = new Matrix();
        flip.preScale(-1.0f, 1.0f);
        Bitmap mirrored = Bitmap.createBitmap(source.getBitmap(), 0, 0, width, height, flip, false);
        return new ImageHolder(mirrored, source.isLoaded());
    }
}
