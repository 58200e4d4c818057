/*
 * Callback reporting whether opening the camera succeeded or failed.
 */
package com.torlelia.zhensuo.module.bytedance.camera;

public interface CameraListener {
    void onOpenSuccess();

    void onOpenFail();
}
