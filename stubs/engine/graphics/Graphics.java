// Stand-in for the 2D engine's display: an Android Canvas over a bitmap that the screens draw on.
package engine.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Graphics {
    private final Bitmap target;
    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Graphics(Bitmap target) {
        this.target = target;
        this.canvas = new Canvas(target);
    }

    public int getWidth() {
        return target.getWidth();
    }

    public int getHeight() {
        return target.getHeight();
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public Paint getPaint() {
        return paint;
    }
}
