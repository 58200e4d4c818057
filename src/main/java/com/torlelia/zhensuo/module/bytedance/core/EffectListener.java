/*
 * Callback reporting whether a face is detected, along with its face info.
 */
package com.torlelia.zhensuo.module.bytedance.core;

import com.bytedance.labcv.effectsdk.BefFaceInfo;

public interface EffectListener {
    void onFaceChange(boolean detectFace, BefFaceInfo faceInfo);
}
