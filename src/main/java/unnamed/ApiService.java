package unnamed;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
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

    /** The insurance offered at checkout and the insured person the user gave (InsuranceEditBean), through loopj. */
    public static void getInsuranceInfo(Context context, AsyncHttpResponseHandler handler) {
        String url = getBaseUrl() + "/api/insurance/info";
        ApiClient.signedIn(url).get(context, url, handler);
    }

    /** Keeps the insured person (name, id_card) for the user's checkouts. */
    public static void saveInsuranceUserInfo(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        String url = getBaseUrl() + "/api/insurance/user_info";
        ApiClient.signedIn(url).post(context, url, params, handler);
    }

}
