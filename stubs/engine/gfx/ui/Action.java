// Stand-in for the 2D engine's sprite action: it runs on its own clock from the moment it is added to a sprite.
package engine.gfx.ui;

import engine.graphics.scene.SceneNode;

public abstract class Action {
    private ActionListener listener;
    private float time;
    private boolean finished;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public boolean act(SceneNode node, float delta) {
        if (finished) {
            return true;
        }
        time += delta;
        if (update(node, time)) {
            finished = true;
            if (listener != null) {
                listener.onActionEnd(this);
            }
        }
        return finished;
    }

    protected abstract boolean update(SceneNode node, float time);
}
