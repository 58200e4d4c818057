package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selledex.base.GMApplication;
import com.selledex.common.base.BaseApplication;
import com.selledex.share.platform.InitPlatformManager;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.statistics.bean.CommonParams;
import com.torlelia.zhensuo.constant.Constants;

/**
 * The application-wide set-up steps that the app's initializer (InitializeManager) runs: the API
 * host, the image loader, the HTTP clients, statistics, the statistics safe params and the social
 * login keys.
 */
public class AppInitializer {
    /**
     * The API host that initNetworking builds the clients for. resetIpAddress reads it anew.
     */
    protected String baseUrl;

    /**
     * Reads the API host again from UrlConfig, so the next initNetworking targets it.
     */
    public void resetIpAddress() {
        baseUrl = UrlConfig.getBaseUrl();
    }

    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileCount(100)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .threadPoolSize(5)
                .build();
        // A second init with the loader already set up is ignored by the image loader.
        ImageLoader.getInstance().init(config);
    }

    /**
     * The app's events go through EventBus, whose default instance initSubModules installs with
     * the subscriber index, and through the LiveData of the view models, which needs no set-up;
     * nothing is left to configure here.
     */
    public void initLiveEventBus() {
    }

    /**
     * Builds the shared OkHttp client and the Retrofit instances for the API host, with the
     * persistent cookie store and the response interceptor (login and authorization prompts).
     * Each call rebuilds them.
     */
    public void initNetworking(Context context) {
        String url = baseUrl != null ? baseUrl : UrlConfig.getBaseUrl();
        RetrofitManager.getInstance().init(new NetworkConfigBuilder()
                .setContext(context.getApplicationContext())
                .setBaseUrl(url)
                .setCookieInterceptor(new CookieSyncInterceptor())
                .setInterceptor(AppInitializer::appendCommonParams)
                .setEventListenerFactory(call -> okhttp3.EventListener.NONE)
                .setHttpResponseInterceptor(new ResponseInterceptor()));
    }

    /**
     * Every API request carries the app's common params in its query, the ones that web pages
     * and Flutter pages get too (HybridFragment.getExtraParams, FlutterBridgeHandler
     * .getCommonParams): app, version, platform, device, system, channel and city. A param that
     * the call sets itself, or that is unknown, is left as it is. A call that names a host of its
     * own (Api.getIllegalOperatorPublicityList) goes to the zhensuo.base_url host when that is set,
     * as the log endpoints do (StatisticsSDK.logUrl).
     */
    static okhttp3.Response appendCommonParams(okhttp3.Interceptor.Chain chain) throws java.io.IOException {
        okhttp3.Request request = chain.request();
        okhttp3.HttpUrl backend = okhttp3.HttpUrl.parse(System.getProperty("zhensuo.base_url", ""));
        if (backend != null && !backend.host().equals(request.url().host())) {
            request = request.newBuilder().url(request.url().newBuilder().scheme(backend.scheme())
                    .host(backend.host()).port(backend.port()).build()).build();
        }
        String[][] params = {{"app_name", AppDirUtil.getAppName()}, {"version", AppDirUtil.getVersionName()},
                {"platform", "android"}, {"device_id", ScreenUtils.deviceId}, {"os_version", ScreenUtils.osVersion},
                {"model", ScreenUtils.model}, {"channel", GMApplication.channel},
                {"current_city_id", CityManager.getCurrentCityId()}};
        okhttp3.HttpUrl.Builder url = request.url().newBuilder();
        for (String[] param : params) {
            if (param[1] != null && !param[1].isEmpty() && request.url().queryParameter(param[0]) == null) {
                url.addQueryParameter(param[0], param[1]);
            }
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }

    /**
     * StatisticsSDK throws on every event until a common-params creator is set, so both are done
     * together here.
     */
    public void initStatistics(Context context) {
        StatisticsSDK.init(context.getApplicationContext(), false)
                .setCommonParamsCreator(() -> createCommonParams(context.getApplicationContext()));
    }

    public static CommonParams createCommonParams(Context context) {
        CommonParams params = new CommonParams();
        params.device_id = DeviceIdentity.getUuid();
        params.android_device_id = DeviceIdentity.androidDeviceId;
        params.ua = DeviceIdentity.userAgent;
        params.user_id = CacheManager.getCache(Constants.USER_CACHE_OLD).get("user_uid", "");
        params.channel = GMApplication.channel;
        params.current_city_id = CityManager.getCityId();
        if (BaseApplication.instance != null) {
            params.app_session_id = BaseApplication.instance.getSessionId();
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.app_version_name = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * The device ids go with every statistics event, beside the common params.
     */
    public void initSafeParams(Context context) {
        if (DeviceIdentity.oaid != null) {
            StatisticsSDK.addSafeParams("oaid", DeviceIdentity.oaid);
        }
        if (DeviceIdentity.androidDeviceId != null) {
            StatisticsSDK.addSafeParams("android_device_id", DeviceIdentity.androidDeviceId);
        }
    }

    /**
     * Hands the open-platform keys to the share and login helpers (WeChat, Weibo, QQ, Douyin).
     */
    public void initSocialLogin(Context context) {
        InitPlatformManager.getInstance().init(context.getApplicationContext(),
                "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET",
                "YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_REDIRECT_URL", "all",
                "YOUR_QQ_APP_ID", "YOUR_DOUYIN_KEY");
    }
}
