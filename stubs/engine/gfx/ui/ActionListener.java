// Stand-in for the 2D engine's action listener, told once when an action ends.
package engine.gfx.ui;

public interface ActionListener {
    void onActionEnd(Action action);
}
