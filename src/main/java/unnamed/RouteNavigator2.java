/*
 * Wraps ARouter navigation. A route path is taken directly or derived from a Uri, a Bundle is
 * attached that always carries is_from_arouter and sometimes referrer fields and default_uri, and
 * the default enter and standby animations apply. Intent flags are set only when nonzero.
 * routeAliases maps a Uri host to a route path and replaces the scheme/host default. init must
 * receive the Application before any Postcard is built.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.selledex.base.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由跳转帮助类
 */

public class RouteNavigator2 {

    /**
     * 路由别名
     */
    public static Map<String, String> routeAliases = new HashMap<>();

    /**
     * 根据路由路径跳转
     * @param path 跳转路由路径 Flags用于添加Activity启动标志
     */
    public static void navigateTo(Context context, String path, int flags) {
        // Passes a null bundle, which the four-argument overload replaces with a new Bundle.
        navigateTo(context, path, null, flags);
    }

    /**
     * 根据路由路径跳转，携带参数
     * @param path 跳转路由路径
     */
    public static void navigateTo(Context context, String path, Bundle bundle) {
        navigateTo(context, path, bundle, 0);
    }

    /**
     * 根据路由路径跳转
     * @param path 跳转路由路径
     */
    public static void navigateWithBundle(Context context, String path, Bundle bundle) {
        // Behaves exactly like the three-argument navigateTo.
        navigateTo(context, path, bundle, 0);
    }

    public static void navigateTo(Context context, String path, Bundle bundle, int flags) {
        // A supplied bundle is not copied, so is_from_arouter is written into the caller's Bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("is_from_arouter", true);
        Postcard postcard = ARouterHelper.getInstance().build(path).with(bundle).withTransition(R.anim.activity_enter_right, R.anim.activity_standby);
        // 0 means no flags, so withFlags is skipped.
        if (flags != 0) {
            postcard.withFlags(flags);
        }
        postcard.navigation(context);
    }

    /**
     * 通过URI路由打开另一个Activity,并设置请求码
     * @param requestCode 请求码
     */
    public static void navigateUriWithReferrer(Context context, int requestCode, Uri uri, String referrerPageName, String referrerBusinessId, String curTabName, String referrerLinkPageName, Bundle extraData, int flags) {
        // context is cast to Activity so the result can come back for requestCode. A non-Activity
        // context throws ClassCastException. The full uri string travels as default_uri.
        buildPostcard(resolvePath(uri), referrerPageName, referrerBusinessId, curTabName, referrerLinkPageName, extraData, uri.toString(), flags, 0, 0).navigation((Activity) context, requestCode);
    }

    /**
     * 根据路由路径跳转，并设置请求码
     * @param requestCode 请求码
     * @param path 跳转路由路径
     */
    public static void navigatePathWithReferrer(Context context, int requestCode, String path, String referrerPageName, String referrerBusinessId, String curTabName, String referrerLinkPageName, Bundle extraData, int flags) {
        // Passing "" for the uri means default_uri is not added.
        buildPostcard(path, referrerPageName, referrerBusinessId, curTabName, referrerLinkPageName, extraData, "", flags, 0, 0).navigation((Activity) context, requestCode);
    }

    /**
     * 通过URI路由打开Activity，设置动画
     * @param uri 路由
     */
    public static void navigateUriWithTransition(Context context, Uri uri, String referrerPageName, String referrerBusinessId, String curTabName, String referrerLinkPageName, Bundle extraData, int flags, int enterAnim, int exitAnim) {
        // An enterAnim or exitAnim of 0 falls back to the default animations inside buildPostcard.
        buildPostcard(resolvePath(uri), referrerPageName, referrerBusinessId, curTabName, referrerLinkPageName, extraData, uri.toString(), flags, enterAnim, exitAnim).navigation(context);
    }


    public static void navigateUriWithFlags(Context context, Uri uri, int flags) {
        // The bundle carries only is_from_arouter, with no referrer fields or default_uri.
        createPostcard(resolvePath(uri), flags).navigation();
    }

    public static void navigatePath(Context context, String path, String referrerPageName, String referrerBusinessId, String curTabName, String referrerLinkPageName, Bundle extraData, int flags) {
        buildPostcard(path, referrerPageName, referrerBusinessId, curTabName, referrerLinkPageName, extraData, "", flags, 0, 0).navigation(context);
    }

    public static void navigatePathWithFlags(Context context, String path, int flags) {
        createPostcard(path, flags).navigation();
    }

    public static void init(Application application){
        // Must run once before any Postcard is built, since every builder here goes through
        // ARouterHelper.getInstance().
        ARouterHelper.init(application);
    }

    public static Postcard buildPostcard(String path, String referrerPageName, String referrerBusinessId, String curTabName, String referrerLinkPageName, Bundle extraData, String uri, int flags, int enterAnim, int exitAnim) {
        Bundle bundle;
        if (extraData != null) {
            // extraData is used as is, so every key below is written into the caller's Bundle.
            bundle = extraData;
        } else {
            bundle = new Bundle();
        }
        // A null or empty uri skips default_uri. The path-based callers pass "".
        if (!TextUtils.isEmpty(uri)) {
            bundle.putString("default_uri", uri);
        }

        // 0 selects the default animation, so callers cannot ask for an animation whose id is 0.
        if (enterAnim == 0) {
            enterAnim = R.anim.activity_enter_right;
        }
        if (exitAnim == 0) {
            exitAnim = R.anim.activity_standby;
        }

        // These keys are written every time, even when their values are null.
        bundle.putString("referrer_page_name", referrerPageName);
        bundle.putString("referrer_business_id", referrerBusinessId);
        bundle.putString("note_tab_name", curTabName);
        bundle.putBoolean("is_from_arouter", true);
        bundle.putString("referer_link_page_name", referrerLinkPageName);

        Postcard postcard = ARouterHelper.getInstance().build(path).with(bundle).withTransition(enterAnim, exitAnim);
        if (flags != 0) {
            postcard.withFlags(flags);
        }
        return postcard;
    }


    public static Postcard createPostcard(String path, int flags) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_arouter", true);
        Postcard postcard = ARouterHelper.getInstance()
                .build(path)
                .with(bundle)
                .withTransition(R.anim.activity_enter_right, R.anim.activity_standby);
        if (flags != 0) {
            postcard.withFlags(flags);
        }
        return postcard;
    }

    /**
     * 判断是不是内部地址
     */
    public static boolean isInternalUri(Uri uri) {
        // Returns true only when the scheme equals the one named here and the resolved path is not
        // one of the five excluded routes. A null uri gives false.
        if(uri == null) return false;
        String path = resolvePath(uri);
        return "selledex".equals(uri.getScheme())
                && !"/selledex/live_playback".equals(path)
                && !"/selledex/live_player".equals(path)
                && !"/selledex/face_take_picture".equals(path)
                && !"/selledex/face_analyze_result".equals(path)
                && !"/selledex/open_album".equals(path);
    }


    /**
     * 获取当前URi对应的路由路径
     * @return 当前URI的路由路径
     */
    public static String resolvePath(Uri uri) {
        // A missing or empty alias gives "/" + scheme + "/" + host, so scheme "app" with host
        // "home" gives "/app/home". A non-empty alias is returned unchanged.
        if(TextUtils.isEmpty(routeAliases.get(uri.getHost()))){
            return "/" + uri.getScheme() + "/" + uri.getHost();
        }else{
            return routeAliases.get(uri.getHost());
        }
    }

    /**
     * 设置路由别名
     */
    public static void setRouteAliases(Map<String, String> aliases) {
        // The caller's map is kept by reference, so later changes to it affect resolvePath.
        routeAliases = aliases;
    }



}
