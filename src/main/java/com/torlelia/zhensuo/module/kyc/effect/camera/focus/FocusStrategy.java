/*
 * Contract for focusing a legacy Camera using the parameters passed alongside it.
 */
package com.torlelia.zhensuo.module.kyc.effect.camera.focus;

import android.hardware.Camera;

import androidx.annotation.NonNull;

public interface FocusStrategy {

    void focusCamera(@NonNull Camera camera, @NonNull Camera.Parameters parameters);
}
