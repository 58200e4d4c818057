package unnamed;

import com.torlelia.zhensuo.common.http.Api;

/**
 * RetrofitManager under the name the live and zone screens use: RestClient.getInstance() is the
 * shared RetrofitManager, and getApi() the app's Api service.
 */
public class RestClient extends RetrofitManager {
    public static Api getApi() {
        return ApiClient2.getService();
    }
}
