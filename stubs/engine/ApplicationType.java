// Stand-in for the 2D engine's application type, named only as a return type.
package engine;

public enum ApplicationType {
}
