// Stand-in for the 2D engine's load callback, told when a requested load has completed.
package engine.loader;

public interface LoadCallback {
    void complete();
}
