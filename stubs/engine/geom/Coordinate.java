// Stand-in for the 2D engine's point, also used by the game for map positions.
package engine.geom;

import java.io.Serializable;

public class Coordinate implements Serializable {
    private static final long serialVersionUID = 1L;

    public float x;
    public float y;

    public Coordinate() {
    }

    public Coordinate(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(Coordinate other) {
        this.x = other.x;
        this.y = other.y;
    }

    public void offset(float dx, float dy) {
        this.x += dx;
        this.y += dy;
    }
}
