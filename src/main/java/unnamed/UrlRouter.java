package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.flutter.FlutterCommonActivity;
import com.selledex.gm_flutter.activity.FlutterNormalActivity;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import java.util.HashMap;
import java.util.Map;

public class UrlRouter {
    /**
     * A single instance created eagerly; handleUrl and startWithReferrer are static and need no
     * instance.
     */
    private static final UrlRouter INSTANCE = new UrlRouter();

    public static UrlRouter getInstance() {
        return INSTANCE;
    }

    /**
     * The page that a searched keyword opens by itself: a keyword that is an app link
     * ("selledex://...") is its own route; any other keyword has none ("").
     */
    public String getRouteUrl(String keyword) {
        return keyword != null && keyword.startsWith("selledex://") ? keyword : "";
    }


    public static boolean handleUrl(Context context, String url, HashMap<String, Object> params) {
        // This passes 0 for business_id; the id actually sent is read from params.
        return handleUrl(context, url, params, 0);
    }

    public static boolean handleUrl(Context context, String url, HashMap<String, Object> params, int business_id) {
        try {
            String businessId = "";
            String referrerPageName = "";
            String noteTabName = "";
            Bundle bundle = new Bundle();
            // Only String values are read, so an Integer business_id leaves businessId as the
            // empty string.
            if (params.get("business_id") != null && params.get("business_id") instanceof String) {
                businessId = params.get("business_id").toString();
            }
            if (params.get("referrer_page_name") != null && params.get("referrer_page_name") instanceof String) {
                referrerPageName = params.get("referrer_page_name").toString();
            }

            if (params.get("referrer_tab_name") != null && params.get("referrer_tab_name") instanceof String) {
                noteTabName = params.get("referrer_tab_name").toString();
            }
            bundle.putString("referrer_business_id", businessId);

            if (url.startsWith("gm://")) {
                url = url.replace("gm://", "");
                if (url.equals("show_login")) {//登录要单独控制
                    if (context instanceof FlutterCommonActivity) {
                        FlutterCommonActivity flutterCommonActivity = (FlutterCommonActivity) context;
                        flutterCommonActivity.openLoginPageDefault();
                    } else {
                        RouteNavigator2.navigatePath(context, "/selledex/login", "", businessId, noteTabName, "", null, 0);
                    }
                    // This returns before any bundle or intent is built, so only businessId and
                    // noteTabName reach the login route.
                    return true;
                }
                String uri = url;
                // The params go in the intent's extras too: a routed page takes the bundle from the
                // options argument, a page opened by its link only sees the intent's extras.
                if (context instanceof BaseActivity) {
                    //添加专属页面参数
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        Object param = entry.getValue();
                        // Only String and Integer values are copied; other types, such as Boolean,
                        // are dropped.
                        if (param instanceof String) {
                            bundle.putString(entry.getKey().toString(), (String) param);
                        } else if (param instanceof Integer) {
                            bundle.putInt(entry.getKey().toString(), (Integer) param);
                        }
                    }
                    // This is written after the loop, so any referrer_page_name in params is
                    // replaced, here by "plan_home".
                    bundle.putString("referrer_page_name", "plan_home");
                    bundle.putString("note_tab_name", "");
                    //如果是从个人中心进入页面，修改referrerPageName为"personal_home"
                    if (params.get("page_name") != null && params.get("page_name").equals("personal_home")) {
                        //获取个人中心fragment
                        BaseStatisticsFragment personalFragment = (BaseStatisticsFragment) ((BaseActivity) context).getSupportFragmentManager().findFragmentByTag("personal");
                        bundle.putString("referrer_page_name", "personal_home");

                        //如果有打到fragment中存在，则用fragment进行统计
                        if (personalFragment != null) {
                            // The fragment receives the bundle that already names "personal_home"
                            // as the referrer page.
                            personalFragment.startActivityWithUri(Uri.parse(uri), bundle);
                        } else {//没有parentFragment直接打开页面
                            ((BaseActivity) context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).putExtras(bundle), bundle);
                        }
                    } else {
                        ((BaseActivity) context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).putExtras(bundle), bundle);
                    }

                } else if (context instanceof FlutterCommonActivity) {
                    //添加专属页面参数
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        Object param = entry.getValue();
                        if (param instanceof String) {
                            bundle.putString(entry.getKey().toString(), (String) param);
                        } else if (param instanceof Integer) {
                            bundle.putInt(entry.getKey().toString(), (Integer) param);
                        }
                    }
                    FlutterCommonActivity flutterCommonActivity = (FlutterCommonActivity) context;
                    flutterCommonActivity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).putExtras(bundle), 10086, bundle);

                } else {
                    // This branch needs a "pageName" entry in params; without it, toString throws
                    // and the outer catch returns false.
                    RouteNavigator2.navigateUriWithTransition(context, Uri.parse(uri), params.get("pageName").toString(), businessId, noteTabName, null, null, 0, 0, 0);

                }

            } else if (url.startsWith("flutter://")) {
                String pageName = url.replace("flutter://", "");
                Intent intent = new Intent(context, FlutterNormalActivity.class);
                intent.putExtra("pageName", pageName);
                // The same businessId goes into both the business_id and the referrer_business_id
                // extras.
                intent.putExtra("business_id", businessId);
                intent.putExtra("referrer_business_id", businessId);
                intent.putExtra("referrer_page_name", referrerPageName);
                intent.putExtra("note_tab_name", noteTabName);
                BoostFlutterActivity.SerializableMap temParams = new BoostFlutterActivity.SerializableMap();
                //添加专属页面参数
                temParams.setMap(params);
                // This carries the whole params map, including entries that were also copied into
                // the individual extras above.
                intent.putExtra("params", temParams);
                if (context instanceof FlutterCommonActivity) {
                    ((FlutterCommonActivity) context).startActivityForResultWithReferrer(intent, 10086);
                } else if (context instanceof BaseActivity) {
                    // This may overwrite the referrer extras set above with values stored in the
                    // host's tab fragment.
                    startWithReferrer((BaseActivity) context, intent, businessId);
                } else {
                    context.startActivity(intent);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // This also covers a null params or url, which throw on first use.
            return false;
        }
        return true;
    }


    public static void startWithReferrer(BaseActivity context, Intent intent, String businessId) {
        //传递referrer参数
        BaseStatisticsFragment planFragment = (BaseStatisticsFragment) context.getSupportFragmentManager().findFragmentByTag("plan");
        BaseStatisticsFragment personFragment = (BaseStatisticsFragment) context.getSupportFragmentManager().findFragmentByTag("personal");

        if (planFragment != null || personFragment != null) {
            // The "plan" fragment wins when both tags are present; with neither, the intent keeps
            // its extras unchanged.
            BaseStatisticsFragment referrerFragment = planFragment != null ? planFragment : personFragment;
            intent.putExtra("referrer_page_name", referrerFragment.getStoredPageName());
            intent.putExtra("referrer_business_id", referrerFragment.getStoredBusinessId());
            intent.putExtra("referrer_tab_name", referrerFragment.getStoredTabName());
            intent.putExtra("referer_link_page_name", referrerFragment.getCurrentPageLink());
        }
        context.startActivity(intent);
    }

}
