package com.torlelia.zhensuo.module.bytedance.camera.focus;

import android.hardware.Camera;

import androidx.annotation.NonNull;

/**
 * Pluggable focus behavior; both camera and parameters must be non-null.
 */
public interface FocusStrategy {
    /**
     * 聚焦
     *
     * @param camera     相机对象
     * @param parameters 相机参数
     */
    void focusCamera(@NonNull Camera camera, @NonNull Camera.Parameters parameters);
}
