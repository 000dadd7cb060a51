// Stand-in for the 2D engine's frame animation: steps an image sprite through a list of frames after a delay.
package engine.scene.ui.action;

import engine.gfx.ui.Action;
import engine.graphics.Frame;
import engine.graphics.scene.SceneNode;
import engine.scene.ui.sprite.ImageSprite;

import java.util.ArrayList;

public class SequenceFrames extends Action {
    private final float delay;
    private final float frameDuration;
    private final boolean loop;
    private final ArrayList<Frame> frames;

    private SequenceFrames(float delay, float frameDuration, boolean loop, ArrayList<Frame> frames) {
        this.delay = delay;
        this.frameDuration = frameDuration;
        this.loop = loop;
        this.frames = frames;
    }

    public static SequenceFrames create(float delay, float frameDuration, boolean loop, ArrayList<Frame> frames) {
        return new SequenceFrames(delay, frameDuration, loop, new ArrayList<Frame>(frames));
    }

    @Override
    protected boolean update(SceneNode node, float time) {
        if (time < delay) {
            return false;
        }
        if (frames.isEmpty() || !(node instanceof ImageSprite)) {
            return true;
        }
        ImageSprite sprite = (ImageSprite) node;
        int index = frameDuration > 0 ? (int) ((time - delay) / frameDuration) : frames.size();
        if (loop) {
            sprite.setFrame(frames.get(index % frames.size()));
            return false;
        }
        if (index >= frames.size()) {
            sprite.setFrame(frames.get(frames.size() - 1));
            return true;
        }
        sprite.setFrame(frames.get(index));
        return false;
    }
}
