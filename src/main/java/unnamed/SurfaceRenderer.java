package unnamed;

import android.content.Context;

/**
 * The anchor's preview texture processing. No effect is applied: each frame's texture is passed
 * on as it is, so the stream shows the camera image.
 */
public class SurfaceRenderer {

    public void init(Context context) {
    }

    public void resize(int width, int height) {
    }

    public void release() {
    }

    public int drawFrame(int textureId, int textureWidth, int textureHeight) {
        return textureId;
    }
}
