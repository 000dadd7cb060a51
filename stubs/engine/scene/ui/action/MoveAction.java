// Stand-in for the 2D engine's move action: moves its sprite by (dx, dy) at a steady pace after a delay.
package engine.scene.ui.action;

import engine.gfx.ui.Action;
import engine.graphics.scene.SceneNode;

public class MoveAction extends Action {
    private final float dx;
    private final float dy;
    private final float delay;
    private final float duration;
    private float movedX;
    private float movedY;

    private MoveAction(float dx, float dy, float delay, float duration) {
        this.dx = dx;
        this.dy = dy;
        this.delay = delay;
        this.duration = duration;
    }

    public static MoveAction create(float dx, float dy, float delay, float duration) {
        return new MoveAction(dx, dy, delay, duration);
    }

    @Override
    protected boolean update(SceneNode node, float time) {
        if (time < delay) {
            return false;
        }
        float done = duration > 0 ? Math.min(1.0f, (time - delay) / duration) : 1.0f;
        float targetX = dx * done;
        float targetY = dy * done;
        node.moveBy(targetX - movedX, targetY - movedY);
        movedX = targetX;
        movedY = targetY;
        return done >= 1.0f;
    }
}
