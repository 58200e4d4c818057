/*
 * Reads ad-campaign parameters from a launch URI into shared static fields and, while the app
 * stays in the foreground, shows a small back button at the bottom of each resumed activity that
 * opens the campaign's return link. parseAdUri fills the fields and reports an activation event.
 * AppStatusCallbacks, registered on the Application, counts started activities and attaches the
 * banner on every resume. When the last activity stops for real, it removes the banner and clears
 * every field. A click on the banner opens the link in a new task, reports a second event and
 * clears everything in the same way.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selledex.base.bean.PageData;
import com.selledex.common.R;
import com.selledex.common.utils.Utils;
import com.selledex.statistics.StatisticsSDK;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 解析广告外投的参数，获得返回按钮文字和返回链接。
 */
public class AdBannerManager {
    /**
     * Static state shared by the parser, the lifecycle callbacks and the click handler; the two
     * references are weak, so they don't keep an activity or its view alive.
     */
    public static String backUrl;
    public static String btnName;
    public static String adChannel;
    public static String mediumName;
    public static String pageName;
    public static WeakReference<Context> activityRef;
    public static WeakReference<View> bannerView;

    /**
     * Clearing the cached banner reference too means hasAdParams turns false and the next
     * createBannerView builds a fresh view.
     */
    public static void resetAdState() {
        pageName = null;
        backUrl = null;
        btnName = null;
        adChannel = null;
        mediumName = null;
        activityRef = null;
        bannerView = null;
    }

    public static void registerLifecycleCallbacks(Application app) {
        app.registerActivityLifecycleCallbacks(new AppStatusCallbacks());
    }

    /**
     * Tracks foreground state by counting started activities, with a second counter so that an
     * activity recreated by a configuration change is not seen as leaving and re-entering the app.
     */
    public static class AppStatusCallbacks implements Application.ActivityLifecycleCallbacks {

        public final LinkedList<Activity> activities = new LinkedList<>();
        public final HashMap<Object, Utils.OnAppStatusChangedListener> listeners = new HashMap<>();
        public int startedCount = 0;
        public int configChangeCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Checked before the increment, so only the start that lifts the count from zero
            // reports foreground.
            if (startedCount <= 0) {
                postStatus(activity, true);
            }
            // A negative value records a stop caused by a configuration change, which the
            // recreated activity's start pays back instead of counting. Example: rotating with one
            // activity, the stop takes configChangeCount to -1 and leaves startedCount at 1. The
            // new start restores 0, and no status is posted.
            if (configChangeCount < 0) {
                ++configChangeCount;
            } else {
                ++startedCount;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (hasAdParams(btnName, backUrl)) {

                // Remembered so that a click uses the activity currently on screen, not the one
                // that built the banner.
                activityRef = new WeakReference<>(activity);

                // The banner view is cached and reused across activities, and a View can have only
                // one parent, so it is detached before being added here.
                dismissBanner();
                ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                // While the cached view is reachable it is returned as is, keeping the text and
                // link of the call that built it.
                View bannerButton = createBannerView(activity, pageName, btnName, backUrl);

                attachBanner(activity, contentView, bannerButton);

            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity.isChangingConfigurations()) {
                --configChangeCount;
            } else {
                --startedCount;
                // Only a real stop that leaves no started activity gets here; the banner and all
                // ad parameters are dropped then.
                if (startedCount <= 0) {
                    postStatus(activity, false);

                    dismissBanner();
                    resetAdState();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        public final void postStatus(final Activity activity, final boolean isForeground) {
            if (listeners.isEmpty()) return;
            for (Utils.OnAppStatusChangedListener onAppStatusChangedListener : listeners.values()) {
                if (onAppStatusChangedListener == null) return;
                if (isForeground) {
                    onAppStatusChangedListener.onForeground();
                } else {
                    onAppStatusChangedListener.onBackground();
                }
            }
        }
    }

    /**
     * The link and button text are stored only as a pair, and the channel, medium and page name
     * only as a triple, which also reports type 1. A partial set changes nothing. Example:
     * btn_name without back_url keeps the earlier pair.
     */
    public static void parseAdUri(Uri data, String pageName) {
        if (data == null) return;
        String back_url = data.getQueryParameter("back_url");
        String btn_name = data.getQueryParameter("btn_name");
        if (!TextUtils.isEmpty(btn_name) && !TextUtils.isEmpty(back_url)) {
            backUrl = back_url;
            btnName = btn_name;
        }
        String ad_channel = data.getQueryParameter("ad_channel");
        String medium_name = data.getQueryParameter("medium_name");
        if (!TextUtils.isEmpty(ad_channel) &&
                !TextUtils.isEmpty(medium_name) &&
                !TextUtils.isEmpty(pageName)) {
            adChannel =ad_channel;
            mediumName = medium_name;
            AdBannerManager.pageName = pageName;
            reportAdActiveStatus(pageName, ad_channel, medium_name, 1);
        }
    }

    public static boolean hasAdParams(String btnName, String backUrl) {
        return !TextUtils.isEmpty(btnName) && !TextUtils.isEmpty(backUrl);
    }

    public static View createBannerView(final Context activity, final String pageName, String btnName, final String backUrl) {
        if (bannerView == null || bannerView.get() == null) {
            TextView button = new TextView(activity);
            button.setMaxEms(10);
            button.setEllipsize(TextUtils.TruncateAt.END);
            button.setBackgroundResource(R.drawable.bg_51cdc7_corner_50);
            // Single line, at most 10 ems wide and cut with an ellipsis at the end, so a long name
            // is truncated.
            button.setText("< " + btnName);
            button.setSingleLine();
            button.setTextColor(0xFFFFFFFF);
            button.setGravity(Gravity.CENTER_VERTICAL);
            button.setPadding(DensityUtils4.dip2px(activity, 11), 0,
                    DensityUtils4.dip2px(activity, 11), 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String pageNameWrapper = pageName;
                        Context ctx = activity;
                        // Prefers the last resumed activity and falls back to the creating
                        // context.
                        if (getActivityRef() != null && getActivityRef().get() != null) {
                            ctx = (Context) getActivityRef().get();
                        }
                        PageData pageData = ActivityLauncher.getPageData(ctx);
                        // A non-empty page name from the current page data wins over the one
                        // captured at creation.
                        if (!TextUtils.isEmpty(pageData.pageName)) {
                            pageNameWrapper = pageData.pageName;
                        }
                        // If starting fails, for example because nothing handles the link, the
                        // error is swallowed and no event is reported. The banner is still
                        // dismissed and the state reset below.
                        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(backUrl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        reportAdStatus(pageNameWrapper, getAdChannel(), getMediumName(), 2);
                    } catch (Throwable ignored) {
                        // keep silent
                    }
                    dismissBanner();
                    resetAdState();
                }
            });
            bannerView = new WeakReference<>(button);
        }
        return bannerView.get();
    }

    public static void dismissBanner() {
        removeBannerView();
    }

    public static void removeBannerView() {
        if (bannerView == null)
            return;
        View banner = bannerView.get();
        if (banner != null) {
            ViewGroup parent = (ViewGroup) banner.getParent();
            if (parent != null) {
                parent.removeView(banner);
            }
        }
    }

    public static View attachBanner(Context activity, ViewGroup parent, View button) {
        return addBottomView(activity, parent, button);
    }

    /**
     * Places the view on the bottom edge with wrap-content width, a 30dp height and a 130dp bottom
     * margin; with no horizontal gravity it sits at the start edge.
     */
    public static View addBottomView(Context context, ViewGroup contentView, View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DensityUtils4.dip2px(context, 30));
        layoutParams.bottomMargin = DensityUtils4.dip2px(context, 130);
        layoutParams.gravity = Gravity.BOTTOM;
        contentView.addView(view, layoutParams);
        return view;
    }

    /**
     * Sends one statistics event with the four values; type is 1 after parsing and 2 after a
     * click.
     */
    public static void reportAdActiveStatus(String pageName, String adChannel, String mediumName, int type) {
        Map<String, Object> m = new HashMap<>();
        m.put("page_name", pageName);
        m.put("ad_channel", adChannel);
        m.put("medium_name", mediumName);
        m.put("type", type);
        StatisticsSDK.onEvent("report_ad_active_status", m);
    }

    public static String getAdChannel() {
        return adChannel;
    }

    public static void setActivityRef(WeakReference ctx) {
        activityRef = ctx;
    }

    public static WeakReference getActivityRef() {
        return activityRef;
    }

    public static String getPageName() {
        return pageName;
    }

    public static String getBackUrl() {
        return backUrl;
    }

    public static String getBtnName() {
        return btnName;
    }

    public static String getMediumName() {
        return mediumName;
    }

    public static void reportAdStatus(String pageName, String adChannel, String mediumName, int type) {
        reportAdActiveStatus(pageName, adChannel, mediumName, type);
    }
}
