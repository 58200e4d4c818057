/*
 * Holds one shared OkHttpClient and three Retrofit instances built on it, all configured from a
 * NetworkConfigBuilder in init. init must run before any getter or cookie method, because every
 * field stays null until then. The client carries timeouts, optional interceptors and a
 * CookieManager over a persistent store. Cookies set through one Retrofit instance are therefore
 * sent by the others too.
 */
package unnamed;

import com.selledex.networking.cookie.PersistentCookieStore;
import com.selledex.networking.core.HttpResponseInterceptor;
import com.google.gson.Gson;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManager {
    public static RetrofitManager sInstance;

    public OkHttpClient mOkHttpClient;
    public Retrofit mRxRetrofit;
    public Retrofit mGsonRxRetrofit;
    public Retrofit mGsonRetrofit;
    public CookieManager mCookieManager;
    public HttpResponseInterceptor mResponseInterceptor;

    public static RetrofitManager getInstance() {
        // The instance is created on the first call and reused afterwards.
        if (sInstance == null) {
            sInstance = new RetrofitManager();
        }
        return sInstance;
    }

    public void init(NetworkConfigBuilder networkConfig) {
        mResponseInterceptor = networkConfig.getHttpResponseInterceptor();
        PersistentCookieStore cookieStore = new PersistentCookieStore(networkConfig.getContext().getApplicationContext(),
                networkConfig.getCookieInterceptor());

        // When a cookie interceptor is configured, the CookieManager uses the store that
        // interceptor returns. ACCEPT_ALL stores cookies from any host.
        if (networkConfig.getCookieInterceptor() != null) {
            mCookieManager = new CookieManager(networkConfig.getCookieInterceptor().intercept(cookieStore), CookiePolicy.ACCEPT_ALL);
        } else {
            mCookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS);
        if (networkConfig.getInterceptor() != null) {
            builder.addInterceptor(networkConfig.getInterceptor());
        }
        // The body logger is added after the configured interceptor, so it sees requests as that
        // interceptor left them.
        if (networkConfig.isTestMode()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }

        // isEnabled decides whether redirects are followed.
        builder.followRedirects(networkConfig.isEnabled())
                .cookieJar(new JavaNetCookieJar(mCookieManager))
                .eventListenerFactory(networkConfig.getEventListenerFactory());
        mOkHttpClient = builder.build();
        // The three instances differ in converter and adapter. This one uses
        // ResponseConverterFactory with plain RxJava2 adapters. The next uses Gson with
        // RxErrorCallAdapterFactory, so errors arrive as RetrofitException. The last uses Gson
        // with Retrofit's default Call adapter.
        mRxRetrofit = new Retrofit.Builder()
                .baseUrl(networkConfig.getBaseUrl())
                .client(mOkHttpClient)
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        mGsonRxRetrofit = new Retrofit.Builder()
                .baseUrl(networkConfig.getBaseUrl())
                .client(mOkHttpClient)
                .addConverterFactory(GsonResponseConverterFactory.create(new Gson()))
                .addCallAdapterFactory( RxErrorCallAdapterFactory.create() )
                .build();

        mGsonRetrofit = new Retrofit.Builder()
                .baseUrl(networkConfig.getBaseUrl())
                .client(mOkHttpClient)
                .addConverterFactory(GsonResponseConverterFactory.create(new Gson()))
                .build();
    }

    /**
     * Replaces the instance that getRxRetrofit returns with one for another base URL, keeping the
     * same client and cookies.
     */
    public Retrofit createRxRetrofit(String baseUrl) {
        mRxRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mOkHttpClient)
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return mRxRetrofit;
    }

    public void clearCookies() {
        // Removes the cookies for every host at once.
        mCookieManager.getCookieStore().removeAll();
    }

    public CookieManager getCookieManager() {
        return mCookieManager;
    }

    public List<HttpCookie> getCookies2() {
        return mCookieManager.getCookieStore().getCookies();
    }

    public Retrofit getGsonRetrofit() {
        return mGsonRetrofit;
    }

    public Retrofit getRxRetrofit() {
        return mRxRetrofit;
    }

    public Retrofit getGsonRxRetrofit() {
        return mGsonRxRetrofit;
    }
}
