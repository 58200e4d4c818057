package unnamed;

import com.torlelia.zhensuo.common.http.Api;

/**
 * Another name under which screens reach the app's Api service (see ApiClient2).
 */
public class ApiManager {
    public static Api getInstance() {
        return ApiClient2.getService();
    }

    public static Api getService() {
        return ApiClient2.getService();
    }

    public static Api getApi() {
        return ApiClient2.getService();
    }
}
