package unnamed;

import com.torlelia.zhensuo.common.http.Api;

/**
 * Another name under which screens reach the app's Api service (see ApiClient2).
 */
public class ApiService {
    public static Api getInstance() {
        return ApiClient2.getService();
    }

    public static Api getService() {
        return ApiClient2.getService();
    }

    public static Api get() {
        return ApiClient2.getService();
    }

    public static String getBaseUrl() {
        return UrlConfig.getBaseUrl();
    }
}
