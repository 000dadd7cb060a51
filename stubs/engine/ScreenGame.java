// Stand-in for the 2D engine's game object: it holds the current screen and passes frames to it.
package engine;

public abstract class ScreenGame implements GameAppListener {
    protected GameScreen screen;
    private long lastFrame;

    public void start() {
        lastFrame = System.nanoTime();
    }

    @Override
    public void render() {
        long now = System.nanoTime();
        float delta = lastFrame == 0 ? 0f : (now - lastFrame) / 1000000000f;
        lastFrame = now;
        render(delta);
    }

    public void render(float delta) {
        if (screen != null) {
            screen.render(delta);
        }
    }

    public void setScreen(GameScreen next) {
        screen = next;
        if (next != null) {
            next.show();
            if (ActivityHolder.display != null) {
                next.resize(ActivityHolder.display.getWidth(), ActivityHolder.display.getHeight());
            }
        }
    }

    public void switchScreen(GameScreen current, GameScreen next) {
        if (current != null) {
            current.hide();
        }
        setScreen(next);
    }

    public GameScreen getCurrentScreen() {
        return screen;
    }

    public void exitScreen() {
        GameScreen current = screen;
        screen = null;
        if (current != null) {
            current.hide();
            current.dispose();
        }
    }

    public void resumeScreen() {
        if (screen != null) {
            screen.resume();
        }
    }

    @Override
    public void dispose() {
        exitScreen();
    }
}
