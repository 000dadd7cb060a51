// Stand-in for the 2D engine's static holder of the running application and its display, input, files and image tools.
package engine;

import backend.DefaultService;
import engine.files.Files;
import engine.graphics.Graphics;
import engine.graphics.TextureCropper;
import engine.input.Input;

public final class ActivityHolder {
    public static Application activity;
    public static Graphics display;
    public static Input host = new Input();
    public static TextureCropper cropper = new TextureCropper();
    public static Files files;
    public static DefaultService service;

    private ActivityHolder() {
    }
}
