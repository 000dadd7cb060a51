// Stand-in for the 2D engine's audio, named only as a return type.
package engine.audio;

public interface Audio {
}
