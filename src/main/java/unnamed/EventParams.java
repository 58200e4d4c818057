package unnamed;

import com.selledex.base.GMApplication;
import com.selledex.common.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The device and session parameters sent with the app-level statistics events (device_opened,
 * on_app_session_over).
 */
public class EventParams {

    public static Map<String, Object> build() {
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", DeviceIdentity.getUuid());
        params.put("android_device_id", DeviceIdentity.androidDeviceId);
        params.put("oaid", DeviceIdentity.oaid);
        params.put("channel", GMApplication.channel);
        params.put("current_city_id", CityManager.getCityId());
        if (BaseApplication.instance != null) {
            params.put("app_session_id", BaseApplication.instance.getSessionId());
        }
        return params;
    }
}
