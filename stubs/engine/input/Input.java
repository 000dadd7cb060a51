// Stand-in for the 2D engine's input: the host feeds keys and touches in, the attached listener gets them.
package engine.input;

public class Input {
    private InputListener listener;

    public void attach(InputListener listener) {
        this.listener = listener;
    }

    public boolean keyDown(int keyCode) {
        return listener != null && listener.onKeyDown(keyCode);
    }

    public boolean keyUp(int keyCode) {
        return listener != null && listener.onKeyUp(keyCode);
    }

    public boolean keyTyped(char character) {
        return listener != null && listener.onKeyTyped(character);
    }

    public boolean touchDown(int x, int y, int pointer, int button) {
        return listener != null && listener.onPointerDown(x, y, pointer, button);
    }

    public boolean touchUp(int x, int y, int pointer, int button) {
        return listener != null && listener.onPointerUp(x, y, pointer, button);
    }

    public boolean touchDragged(int x, int y, int pointer) {
        return listener != null && listener.onPointerDragged(x, y, pointer);
    }
}
