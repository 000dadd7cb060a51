// Stand-in for the 2D engine's frame: a rectangular region of an image.
package engine.graphics;

public class Frame {
    private final ImageHolder image;
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public Frame(ImageHolder image, int x, int y, int width, int height) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public ImageHolder getImage() {
        return image;
    }

    public int getRegionX() {
        return x;
    }

    public int getRegionY() {
        return y;
    }

    public int getRegionWidth() {
        return width;
    }

    public int getRegionHeight() {
        return height;
    }
}
