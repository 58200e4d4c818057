package unnamed;

import android.content.Context;

import com.bytedance.labcv.effectsdk.BefFaceInfo;
import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.torlelia.zhensuo.module.kyc.effect.BaseEffectHelper;

/** The camera page's effect pass: each preview frame through the effect engine, read back when a capture is asked. */
public class EffectRenderHelper extends BaseEffectHelper {

    public EffectRenderHelper(Context context) {
        super(context);
    }

    /** The processed frame's texture, or -1; with capture set, the listener gets the frame and its faces, or a failure. */
    public int processTexture(int texture, BytedEffectConstants.TextureFormat format, int width, int height, int orientation,
                              boolean front, BytedEffectConstants.Rotation rotation, long timestamp, boolean capture,
                              boolean flipVertical) {
        effect.setImageSize(width, height);
        effect.adjustTextureBuffer(orientation, front, flipVertical);
        int result = effect.processTexture(texture, format, width, height, orientation, front ? 1 : 0, rotation, timestamp);
        BefFaceInfo faces = effect.getFaceDetectResult();
        if (listener != null) {
            listener.onFaceDetect(faces, width, height);
        }
        if (capture && listener != null) {
            captureRequested = true;
            CameraFrame frame = result == -1 ? null : effect.capture();
            if (frame != null && faces.getFace106s().length > 0) {
                listener.onEffecCapture(frame, faces);
            } else {
                listener.onEffectFailed();
            }
        }
        return result;
    }

    public void drawFrame(int texture, BytedEffectConstants.TextureFormat format, int width, int height, int rotation,
                          boolean front, boolean flipVertical) {
        effect.drawFrame(texture, format, width, height, rotation, front ? 1 : 0, flipVertical);
    }
}
