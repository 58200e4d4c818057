package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether the frame keeps its default rotation: true when the user has locked the screen's
 * rotation, so the device rotation is not followed.
 */
public class OrientationUtils {

    public static boolean useDefaultRotation(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1) == 0;
    }
}
