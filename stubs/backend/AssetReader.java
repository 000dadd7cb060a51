// Stand-in for the 2D engine's Android file backend: assets for Internal, the file system for Absolute.
package backend;

import android.content.res.AssetManager;

import engine.files.Files;
import engine.files.NoticeConfig;
import engine.files.ResourceFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader implements Files {
    private final AssetManager assets;

    public AssetReader(AssetManager assets) {
        this.assets = assets;
    }

    @Override
    public ResourceFile getFile(final String path, final NoticeConfig type) {
        return new ResourceFile() {
            @Override
            public InputStream openStream() throws IOException {
                InputStream in = type == NoticeConfig.Absolute ? new FileInputStream(path) : assets.open(path);
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    return new ByteArrayInputStream(out.toByteArray());
                } finally {
                    in.close();
                }
            }
        };
    }
}
