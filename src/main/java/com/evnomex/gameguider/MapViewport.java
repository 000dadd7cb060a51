/*
 * Works out which block of map tiles fits on the screen around the player's city. updateViewport
 * reads the map bounds from GameContext and divides the screen size by the size of the
 * w_openspace1 tile image to get tile counts. It then places the viewport so the city sits in the
 * middle, shifted back inside the bounds when needed. The getters return the counts and origin
 * from the last update, so updateViewport must run before they are read.
 */
package com.evnomex.gameguider;

import engine.ActivityHolder;
import engine.graphics.ImageHolder;
import engine.geom.Coordinate;

import com.evnomex.data.DataManager;
import com.evnomex.game.GameContext;

import java.io.Serializable;

public class MapViewport implements Serializable {
    private Coordinate minBound = new Coordinate(0.0f, 0.0f);
    private Coordinate maxBound = new Coordinate(99.0f, 99.0f);
    private int tileCountX = 0;
    private int tileCountY = 0;
    private Coordinate centerPos = new Coordinate();

    public void updateViewport() {
        this.minBound.set(GameContext.getInstance().getOriginPoint().x, GameContext.getInstance().getOriginPoint().y);
        this.maxBound.set(GameContext.getInstance().getOffsetPoint().x, GameContext.getInstance().getOffsetPoint().y);
        int screenWidth = ActivityHolder.display.getWidth();
        int screenHeight = ActivityHolder.display.getHeight();
        ImageHolder image = (ImageHolder) DataManager.getInstance().getResourceCache().get("w_openspace1", ImageHolder.class);
        int tileWidth = image.getWidth();
        int tileHeight = image.getHeight();
        // Counts round up so a partly visible tile is included: an 800x480 screen with 64x32 tiles
        // gives ceil(12.5) = 13 columns and 15 rows.
        this.tileCountX = (int) Math.ceil((double) screenWidth / tileWidth);
        this.tileCountY = (int) Math.ceil((double) screenHeight / tileHeight);

        Coordinate playerPos = GameContext.getInstance().getCity().position;
        int halfTileCountX = this.tileCountX / 2;
        int halfTileCountY = this.tileCountY / 2;

        // The origin is the top-left tile; with 13 columns, half is 6, so a city at x 50 starts
        // the view at column 44.
        int viewportOriginX = ((int) playerPos.x) - halfTileCountX;
        int viewportOriginY = ((int) playerPos.y) - halfTileCountY;
        
        // Clamping runs only when the bounds form a non-empty box; otherwise the unclamped origin
        // is kept.
        if (this.minBound.x < this.maxBound.x && this.minBound.y < this.maxBound.y) {
            if (viewportOriginX < ((int) this.minBound.x)) {
                viewportOriginX = (int) this.minBound.x;
            }
            if (viewportOriginY < ((int) this.minBound.y)) {
                viewportOriginY = (int) this.minBound.y;
            }
            // The max edge is inclusive: with max x 99 and 13 columns, a city at 95 gives origin
            // 89, and since 89 + 13 > 99 it moves to 99 - 13 + 1 = 87, showing columns 87 to 99.
            if (this.tileCountX + viewportOriginX > this.maxBound.x) {
                viewportOriginX = (((int) this.maxBound.x) - this.tileCountX) + 1;
            }
            if (this.tileCountY + viewportOriginY > this.maxBound.y) {
            	viewportOriginY = (((int) this.maxBound.y) - this.tileCountY) + 1;
            }
        }
        this.centerPos.set((float) viewportOriginX, (float) viewportOriginY);
    }

    public int getTileCountX() {
        return this.tileCountX;
    }

    public int getTileCountY() {
        return this.tileCountY;
    }

    /**
     * Returns the stored origin object itself, not a middle point, so a caller that changes it
     * alters this viewport until the next update.
     */
    public Coordinate getCenter() {
        return this.centerPos;
    }
}
