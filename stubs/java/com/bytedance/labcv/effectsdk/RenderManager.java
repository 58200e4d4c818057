// Stand-in for the ByteDance effect SDK's RenderManager (com.bytedance.labcv.effectsdk), a licensed native
// engine that no registry serves. Its licence check stays in force: init always answers
// BEF_RESULT_INVALID_LICENSE, so the engine never starts, nothing is rendered and no face is detected.
package com.bytedance.labcv.effectsdk;

import android.content.Context;

public class RenderManager {
    private boolean initialized;

    /** Checks the licence file and loads the models; the stand-in refuses every licence. */
    public int init(Context context, String modelDir, String licensePath) {
        initialized = false;
        return BytedEffectConstants.BEF_RESULT_INVALID_LICENSE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Renders srcTexture with the effects into dstTexture; false when the engine did not start. */
    public boolean processTexture(int srcTexture, int dstTexture, int width, int height,
                                  BytedEffectConstants.Rotation rotation, long timestamp) {
        return initialized;
    }

    public int setComposer(String resourcePath) {
        return initialized ? BytedEffectConstants.BEF_RESULT_SUC : BytedEffectConstants.BEF_RESULT_INVALID_LICENSE;
    }

    public int setComposerNodes(String[] nodes) {
        return setComposer(null);
    }

    public int updateComposerNodes(String node, String key, float value) {
        return setComposer(null);
    }

    public boolean setCameraPostion(boolean isFront) {
        return initialized;
    }

    /** The faces of the last processed frame: none, as no frame is processed. */
    public BefFaceInfo getFaceDetectResult() {
        return new BefFaceInfo(null);
    }

    public void release() {
        initialized = false;
    }
}
