// Stand-in for the 2D engine's file handle.
package engine.files;

import java.io.IOException;
import java.io.InputStream;

public interface ResourceFile {
    InputStream openStream() throws IOException;
}
