package unnamed;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.common.http.Api;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;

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
        signedInClient(url).get(context, url, handler);
    }

    /** Keeps the insured person (name, id_card) for the user's checkouts. */
    public static void saveInsuranceUserInfo(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        String url = getBaseUrl() + "/api/insurance/user_info";
        signedInClient(url).post(context, url, params, handler);
    }

    /** A loopj client that sends the session cookies that the app's Retrofit client keeps for url. */
    private static AsyncHttpClient signedInClient(String url) {
        AsyncHttpClient client = new AsyncHttpClient();
        CookieManager cookies = RetrofitManager.getInstance().getCookieManager();
        if (cookies != null) {
            StringBuilder header = new StringBuilder();
            for (HttpCookie cookie : cookies.getCookieStore().get(URI.create(url))) {
                header.append(header.length() == 0 ? "" : "; ").append(cookie.getName()).append('=').append(cookie.getValue());
            }
            if (header.length() > 0) {
                client.addHeader("Cookie", header.toString());
            }
        }
        return client;
    }
}
