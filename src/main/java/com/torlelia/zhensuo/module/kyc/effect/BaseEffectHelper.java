package com.torlelia.zhensuo.module.kyc.effect;

import android.content.Context;

import com.bytedance.labcv.effectsdk.BefFaceInfo;
import com.torlelia.zhensuo.module.bytedance.core.effect.config.EffectMode;

import unnamed.CameraFrame;
import unnamed.Capturable;

/**
 * The face effects of a camera page, run on the effect engine of the other camera pages (unnamed Capturable, on the
 * GL thread): it starts and stops the engine, and tells its listener of a capture that a frame was asked for.
 */
public abstract class BaseEffectHelper {

    public interface OnEffectListener {
        void onEffectInitialized();

        void onCameraFrame(CameraFrame frame);

        /** The processed frame that a capture asked for, with the faces found in it. */
        void onEffecCapture(CameraFrame frame, BefFaceInfo info);

        /** A capture was asked for and there was no frame or no face. */
        void onEffectFailed();

        void onFaceDetect(BefFaceInfo info, int width, int height);
    }

    protected final Capturable effect;
    protected OnEffectListener listener;
    /** Set while a capture is asked for; the page clears it once it has its picture. */
    public volatile boolean captureRequested;

    protected BaseEffectHelper(Context context) {
        effect = new Capturable(context, EffectMode.PREVIEW);
        effect.setIsDrawOnOriginalTexture(false);
    }

    public void setOnEffectListener(final OnEffectListener listener) {
        this.listener = listener;
        effect.setOnEffectListener(listener::onEffectInitialized);
    }

    public void setCameraFront(boolean front) {
        effect.setCameraPosition(front ? 1 : 0);
    }

    public void onSurfaceSizeChanged(int width, int height) {
        effect.onSurfaceChanged(width, height);
    }

    /** A new GL context: textures of the last one are gone. */
    public void initRenderer() {
        effect.onCameraChanged();
    }

    public void initEffectEngine() {
        effect.init();
        effect.recoverStatus();
    }

    public void pauseEffect() {
        effect.setEffectOn(false);
    }

    public void destroyEffect() {
        effect.destroy();
    }

    public void setEffectOn(boolean on) {
        effect.setEffectOn(on);
    }
}
