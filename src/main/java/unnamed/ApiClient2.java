package unnamed;

import com.google.gson.Gson;
import com.torlelia.zhensuo.common.http.Api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Holds the Retrofit service for common/http/Api on the current base URL (UrlConfig). It uses the
 * client that RetrofitManager set up (cookies, interceptors) once that exists, and is rebuilt when
 * the base URL changes. All the accessor names that callers use return the same service.
 */
public class ApiClient2 {
    private static Api api;
    private static String apiBaseUrl;
    private static OkHttpClient apiClient;
    private static OkHttpClient fallbackClient;

    static synchronized OkHttpClient client() {
        RetrofitManager manager = RetrofitManager.getInstance();
        if (manager.mOkHttpClient != null) {
            return manager.mOkHttpClient;
        }
        if (fallbackClient == null) {
            fallbackClient = new OkHttpClient.Builder()
                    .readTimeout(20, TimeUnit.SECONDS)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return fallbackClient;
    }

    /** A Retrofit on the current base URL: Gson bodies, plain calls and RxJava2 results. */
    public static Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl() + "/")
                .client(client())
                .addConverterFactory(GsonResponseConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized Api getService() {
        OkHttpClient client = client();
        String baseUrl = getBaseUrl();
        if (api == null || !baseUrl.equals(apiBaseUrl) || client != apiClient) {
            api = createRetrofit().create(Api.class);
            apiBaseUrl = baseUrl;
            apiClient = client;
        }
        return api;
    }

    public static Api getApi() {
        return getService();
    }

    public static Api getInstance() {
        return getService();
    }

    public static Api instance() {
        return getService();
    }

    public static Api get() {
        return getService();
    }

    public static Api getApiService() {
        return getService();
    }

    public static String getBaseUrl() {
        return UrlConfig.getBaseUrl();
    }

    public static void setBaseUrl(String domain) {
        UrlConfig.setBaseUrl(domain);
    }
}
