// Stand-in for the 2D engine's file access.
package engine.files;

public interface Files {
    ResourceFile getFile(String path, NoticeConfig type);
}
