// Stand-in for the 2D engine's application interface, implemented by the activities that host the engine.
package engine;

public interface Application {
    void postRunnable(Runnable runnable);

    void log(String tag, String message);

    GameAppListener getAppListener();
}
