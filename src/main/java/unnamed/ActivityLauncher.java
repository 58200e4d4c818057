package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selledex.base.GMActivity;
import com.selledex.base.PageFragment;
import com.selledex.base.bean.PageData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the page (PageFragment or GMActivity) that shows a view, and starts activities from a
 * view with that page as their referrer. The accessor names that callers use all answer the same
 * PageData.
 */
public class ActivityLauncher {

    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static void collectFragments(List<Fragment> fragments, Map<View, Fragment> byView) {
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (fragment.getView() != null) {
                byView.put(fragment.getView(), fragment);
            }
            if (fragment.isAdded()) {
                collectFragments(fragment.getChildFragmentManager().getFragments(), byView);
            }
        }
    }

    /** The innermost PageFragment whose view holds the given view, or null. */
    private static PageFragment findFragment(View view, Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        Map<View, Fragment> byView = new HashMap<>();
        collectFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), byView);
        Object current = view;
        while (current instanceof View) {
            Fragment fragment = byView.get(current);
            if (fragment instanceof PageFragment) {
                return (PageFragment) fragment;
            }
            current = ((View) current).getParent();
        }
        return null;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public static PageData getPageInfo(View view) {
        PageData pageData = new PageData();
        if (view == null) {
            return pageData;
        }
        Activity activity = findActivity(view.getContext());
        PageFragment fragment = findFragment(view, activity);
        if (fragment != null) {
            pageData.pageName = text(fragment.PAGE_NAME);
            pageData.referrer = text(fragment.REFERRER);
            pageData.referrerId = text(fragment.REFERRER_ID);
            pageData.businessId = text(fragment.BUSINESS_ID);
            pageData.tabName = text(fragment.TAB_NAME);
            pageData.page_link = text(fragment.REFERER_LINK);
        } else {
            return getPageData(activity);
        }
        return pageData;
    }

    public static PageData getPageData(View view) {
        return getPageInfo(view);
    }

    /** The statistics names of the page (activity) that context belongs to. */
    public static PageData getPageData(Context context) {
        PageData pageData = new PageData();
        Activity activity = context == null ? null : findActivity(context);
        if (activity instanceof GMActivity) {
            GMActivity page = (GMActivity) activity;
            pageData.pageName = text(page.PAGE_NAME);
            pageData.referrer = text(page.REFERRER);
            pageData.referrerId = text(page.REFERRER_ID);
            pageData.businessId = text(page.BUSINESS_ID);
            pageData.tabName = text(page.TAB_NAME);
            pageData.page_link = text(page.REFERER_LINK);
        }
        return pageData;
    }

    public static PageData createPageData(View view) {
        return getPageInfo(view);
    }

    public static PageData from(View view) {
        return getPageInfo(view);
    }

    public static PageData getPageParams(View view) {
        return getPageInfo(view);
    }

    public static PageData getStatisticsInfo(View view) {
        return getPageInfo(view);
    }

    public static PageData getActivity(View view) {
        return getPageInfo(view);
    }

    public static PageData getPageStatistics(View view) {
        return getPageInfo(view);
    }

    public static PageData getTrackInfo(View view) {
        return getPageInfo(view);
    }

    public static PageData findPageInfo(View view) {
        return getPageInfo(view);
    }

    public static PageData pageInfoOf(View view) {
        return getPageInfo(view);
    }

    public static PageData getPage(View view) {
        return getPageInfo(view);
    }

    public static PageData findPage(View view) {
        return getPageInfo(view);
    }

    public static PageData getBaseActivity(View view) {
        return getPageInfo(view);
    }

    /** The name of the page that shows the view. */
    public static String findPageHost(View view) {
        return getPageInfo(view).pageName;
    }

    /**
     * Starts the intent with the view's page as its referrer; extras the caller set are kept.
     */
    public static void startActivity(Context context, Intent intent, View view) {
        PageData pageData = getPageInfo(view);
        if (TextUtils.isEmpty(intent.getStringExtra(GMActivity.REFERRER_PAGE_NAME))) {
            intent.putExtra(GMActivity.REFERRER_PAGE_NAME, pageData.pageName);
        }
        if (TextUtils.isEmpty(intent.getStringExtra(GMActivity.REFERRER_BUSINESS_ID))) {
            intent.putExtra(GMActivity.REFERRER_BUSINESS_ID, pageData.businessId);
        }
        if (TextUtils.isEmpty(intent.getStringExtra(GMActivity.NOTE_TAB_NAME))) {
            intent.putExtra(GMActivity.NOTE_TAB_NAME, pageData.tabName);
        }
        if (TextUtils.isEmpty(intent.getStringExtra(GMActivity.REFERER_LINK_PAGE_NAME))) {
            intent.putExtra(GMActivity.REFERER_LINK_PAGE_NAME, pageData.page_link);
        }
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, Intent intent, View view) {
        startActivity(context, intent, view);
    }

    public static void start(Context context, Intent intent, View view) {
        startActivity(context, intent, view);
    }

    public static void startIntent(Context context, Intent intent, View view) {
        startActivity(context, intent, view);
    }

    /** Opens a route path with the view's page as referrer. */
    public static void launch(Context context, String path, View view, Bundle extras) {
        PageData pageData = getPageInfo(view);
        RouteNavigator2.navigatePath(context, path, pageData.pageName, pageData.businessId, pageData.tabName,
                pageData.page_link, extras, findActivity(context) == null ? Intent.FLAG_ACTIVITY_NEW_TASK : 0);
    }

    public static void start(Context context, String path, View view, Bundle extras) {
        launch(context, path, view, extras);
    }

    /** Opens an app uri (or web address) with the view's page as referrer. */
    public static void openUrl(Context context, Uri uri, View view) {
        if (uri == null) {
            return;
        }
        PageData pageData = getPageInfo(view);
        RouteNavigator2.navigateUriWithTransition(context, uri, pageData.pageName, pageData.businessId,
                pageData.tabName, pageData.page_link, null,
                findActivity(context) == null ? Intent.FLAG_ACTIVITY_NEW_TASK : 0, 0, 0);
    }
}
