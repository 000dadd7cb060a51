// Stand-in for the 2D engine's input listener, which the Input passes keys and touches to.
package engine.input;

public interface InputListener {
    boolean onKeyDown(int keyCode);

    boolean onKeyUp(int keyCode);

    boolean onKeyTyped(char character);

    boolean onPointerDown(int x, int y, int pointer, int button);

    boolean onPointerUp(int x, int y, int pointer, int button);

    boolean onPointerDragged(int x, int y, int pointer);
}
