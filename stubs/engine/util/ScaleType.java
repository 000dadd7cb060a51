// Stand-in for the 2D engine's image scaling mode.
package engine.util;

public enum ScaleType {
    stretch
}
