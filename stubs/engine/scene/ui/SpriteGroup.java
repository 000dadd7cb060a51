// Stand-in for the 2D engine's sprite group: an ordered layer of sprites that it updates, draws and hit-tests.
package engine.scene.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import engine.geom.Rect;
import engine.graphics.scene.SceneNode;

import java.util.ArrayList;
import java.util.List;

public class SpriteGroup {
    private final String name;
    private final float width;
    private final float height;
    private final List<SceneNode> sprites = new ArrayList<SceneNode>();

    public SpriteGroup(String name, Rect bounds) {
        this.name = name;
        this.width = bounds.width;
        this.height = bounds.height;
    }

    public String getName() {
        return name;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void addSprite(SceneNode sprite) {
        sprite.setParent(this);
        sprites.add(sprite);
    }

    public void removeSprite(SceneNode sprite) {
        sprites.remove(sprite);
    }

    public SceneNode findSprite(String spriteName) {
        for (SceneNode sprite : sprites) {
            if (spriteName.equals(sprite.getName())) {
                return sprite;
            }
        }
        return null;
    }

    public void clear() {
        sprites.clear();
    }

    public void update(float delta) {
        for (SceneNode sprite : new ArrayList<SceneNode>(sprites)) {
            sprite.update(delta);
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        for (SceneNode sprite : new ArrayList<SceneNode>(sprites)) {
            if (sprite.isVisible()) {
                sprite.draw(canvas, paint);
            }
        }
    }

    public boolean touchDown(int x, int y, int pointer, int button) {
        return hit(x, y) != null;
    }

    public boolean touchUp(int x, int y, int pointer, int button) {
        SceneNode sprite = hit(x, y);
        if (sprite == null) {
            return false;
        }
        sprite.getClickListener().onClick(sprite);
        return true;
    }

    private SceneNode hit(float x, float y) {
        for (int i = sprites.size() - 1; i >= 0; i--) {
            SceneNode sprite = sprites.get(i);
            if (sprite.isVisible() && sprite.getClickListener() != null && sprite.contains(x, y)) {
                return sprite;
            }
        }
        return null;
    }
}
