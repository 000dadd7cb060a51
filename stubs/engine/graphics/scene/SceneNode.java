// Stand-in for the 2D engine's scene node, the base of its sprites: name, bounds, visibility, actions and click listener.
package engine.graphics.scene;

import android.graphics.Canvas;
import android.graphics.Paint;

import engine.geom.Rect;
import engine.gfx.ui.Action;
import engine.graphics.scene.ui.ClickListener;
import engine.scene.ui.SpriteGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class SceneNode {
    private final String name;
    private int id;
    private Object tag;
    private float x;
    private float y;
    private float width;
    private float height;
    private boolean visible = true;
    private SpriteGroup parent;
    private ClickListener clickListener;
    private final List<Action> actions = new ArrayList<Action>();

    protected SceneNode(SpriteGroup parent, String name, Rect bounds) {
        this.parent = parent;
        this.name = name;
        if (bounds != null) {
            x = bounds.x;
            y = bounds.y;
            width = bounds.width;
            height = bounds.height;
        }
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
    }

    protected void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public SpriteGroup getParent() {
        return parent;
    }

    public void setParent(SpriteGroup parent) {
        this.parent = parent;
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    public void addAction(Action action) {
        actions.add(action);
    }

    public boolean contains(float px, float py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    public void update(float delta) {
        if (actions.isEmpty()) {
            return;
        }
        for (Action action : new ArrayList<Action>(actions)) {
            if (action.act(this, delta)) {
                actions.remove(action);
            }
        }
    }

    public abstract void setText(String text);

    public abstract void draw(Canvas canvas, Paint paint);
}
