// Stand-in for the 2D engine's scale action, which ends its sprite's life: at the given time it removes the sprite from its group.
package engine.scene.ui.action;

import engine.gfx.ui.Action;
import engine.graphics.scene.SceneNode;
import engine.scene.ui.SpriteGroup;

public class ScaleAction extends Action {
    private final float at;

    private ScaleAction(float at) {
        this.at = at;
    }

    public static ScaleAction create(float at) {
        return new ScaleAction(at);
    }

    @Override
    protected boolean update(SceneNode node, float time) {
        if (time < at) {
            return false;
        }
        SpriteGroup parent = node.getParent();
        if (parent != null) {
            parent.removeSprite(node);
        }
        return true;
    }
}
