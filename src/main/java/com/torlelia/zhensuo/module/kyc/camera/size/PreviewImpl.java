package com.torlelia.zhensuo.module.kyc.camera.size;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * The surface a camera preview draws on (a TextureView or a SurfaceView): its view, its size, and
 * a callback when the surface becomes usable or changes size.
 */
public abstract class PreviewImpl {
    public interface Callback {
        void onSurfaceChanged();
    }

    private Callback callback;
    private int width;
    private int height;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public abstract View getView();

    public abstract Class getOutputClass();

    public abstract boolean isReady();

    public void setDisplayOrientation(int displayOrientation) {
    }

    public SurfaceHolder getSurfaceHolder() {
        return null;
    }

    public SurfaceTexture getSurfaceTexture() {
        return null;
    }

    public void dispatchSurfaceChanged() {
        if (callback != null) {
            callback.onSurfaceChanged();
        }
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
