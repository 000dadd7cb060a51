// Stand-in for the 2D engine's rectangle: position and size in screen pixels, y pointing down.
package engine.geom;

public class Rect {
    public final float x;
    public final float y;
    public final float width;
    public final float height;

    public Rect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
