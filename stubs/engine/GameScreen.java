// Stand-in for the 2D engine's screen: one view of the game, fed frames and input.
package engine;

public interface GameScreen {
    void render(float delta);

    void resize(int width, int height);

    void show();

    void hide();

    void pause();

    void resume();

    void dispose();

    boolean keyDown(int keyCode);

    boolean keyUp(int keyCode);

    boolean keyTyped(char character);

    boolean touchDown(int x, int y, int pointer, int button);

    boolean touchUp(int x, int y, int pointer, int button);

    boolean touchDragged(int x, int y, int pointer);
}
