// Stand-in for the 2D engine's preferences, named only as a return type.
package engine;

public interface Preferences {
}
