// Stand-in for the 2D engine's fade action: shows or hides its sprite at a given time.
package engine.scene.ui.action;

import engine.gfx.ui.Action;
import engine.graphics.scene.SceneNode;

public class FadeAction extends Action {
    private final float at;
    private final boolean visible;

    private FadeAction(float at, boolean visible) {
        this.at = at;
        this.visible = visible;
    }

    public static FadeAction create(float at, boolean visible) {
        return new FadeAction(at, visible);
    }

    @Override
    protected boolean update(SceneNode node, float time) {
        if (time < at) {
            return false;
        }
        node.setVisible(visible);
        return true;
    }
}
