package unnamed;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;

/**
 * Follows how the phone is held, from the orientation sensor, for the face detector: the frame's
 * rotation is that of the device, in steps of 90 degrees.
 */
public class DeviceRotation {
    private static OrientationEventListener listener;
    private static volatile BytedEffectConstants.Rotation rotation = BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_0;

    public static void start(Context context) {
        stop();
        listener = new OrientationEventListener(context.getApplicationContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                int step = ((degrees + 45) / 90) % 4;
                rotation = BytedEffectConstants.Rotation.values()[step];
            }
        };
        if (listener.canDetectOrientation()) {
            listener.enable();
        }
    }

    public static void stop() {
        if (listener != null) {
            listener.disable();
            listener = null;
        }
    }

    public static BytedEffectConstants.Rotation getRotation() {
        return rotation;
    }
}
