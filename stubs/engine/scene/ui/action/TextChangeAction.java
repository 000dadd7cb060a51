// Stand-in for the 2D engine's text change action: sets its sprite's text at a given time.
package engine.scene.ui.action;

import engine.gfx.ui.Action;
import engine.graphics.scene.SceneNode;

public class TextChangeAction extends Action {
    private final String text;
    private final float at;

    private TextChangeAction(String text, float at) {
        this.text = text;
        this.at = at;
    }

    public static TextChangeAction create(String text, float at) {
        return new TextChangeAction(text, at);
    }

    @Override
    protected boolean update(SceneNode node, float time) {
        if (time < at) {
            return false;
        }
        node.setText(text);
        return true;
    }
}
