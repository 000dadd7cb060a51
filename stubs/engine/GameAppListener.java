// Stand-in for the 2D engine's application listener, the object an Application runs.
package engine;

public interface GameAppListener {
    void create();

    void render();

    void dispose();

    void goHome();
}
