package unnamed;

import android.content.Context;

/**
 * The identifiers of this device that requests and statistics carry: the Android device id, a
 * stable uuid made from it, the advertising id (oaid, set when the device-id SDK answers) and the
 * system's user agent.
 */
public class DeviceIdentity {
    public static String oaid = "";
    public static String androidDeviceId = "";
    public static String userAgent = "";
    private static String uuid = "";

    public static void init(Context context) {
        refresh(context, true);
    }

    /** Reads the identifiers again; without force only when they are not known yet. */
    public static void refresh(Context context, boolean force) {
        if (!force && !androidDeviceId.isEmpty()) {
            return;
        }
        ScreenUtils.init(context);
        androidDeviceId = ScreenUtils.deviceId;
        uuid = ScreenUtils.uuid;
        String agent = System.getProperty("http.agent");
        userAgent = agent == null ? "" : agent;
    }

    public static String getUuid() {
        return uuid;
    }
}
