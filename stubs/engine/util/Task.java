// Stand-in for the 2D engine's timed task, the unit of work a scheduler runs.
package engine.util;

public abstract class Task implements Runnable {
}
