// Stand-in for the ByteDance effect SDK's types (com.bytedance.labcv.effectsdk), not served: the SDK is a
// licensed native library whose licence check refuses here, so no face is ever detected.
package com.bytedance.labcv.effectsdk;

public class BytedEffectConstants {
    public enum Rotation {
        CLOCKWISE_ROTATE_0, CLOCKWISE_ROTATE_90, CLOCKWISE_ROTATE_180, CLOCKWISE_ROTATE_270
    }

    public enum TextureFormat {
        Texure2D, Texture_Oes
    }

    public static final int BEF_RESULT_SUC = 0;

    /** The answer of the SDK's licence check when it refuses. */
    public static final int BEF_RESULT_INVALID_LICENSE = -114;
}
