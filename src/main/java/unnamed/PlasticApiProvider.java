package unnamed;

import com.torlelia.zhensuo.common.http.Api;

/**
 * The app's Api service under the name the face and card pages use (see ApiClient2).
 */
public class PlasticApiProvider {
    public static Api getApi() {
        return ApiClient2.getService();
    }

    public static Api getService() {
        return ApiClient2.getService();
    }
}
