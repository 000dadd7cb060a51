// Stand-in for the 2D engine's default backend service; the app stores it and never reads it.
package backend;

public class DefaultService {
}
