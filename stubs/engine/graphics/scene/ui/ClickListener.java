// Stand-in for the 2D engine's click listener, told which scene node was tapped.
package engine.graphics.scene.ui;

import engine.graphics.scene.SceneNode;

public interface ClickListener {
    void onClick(SceneNode node);
}
