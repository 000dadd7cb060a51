// Stand-in for the 2D engine's file location: Internal is the app's assets, Absolute a path on the file system.
package engine.files;

public enum NoticeConfig {
    Internal,
    Absolute
}
