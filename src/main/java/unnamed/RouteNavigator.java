package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.selledex.common.base.BaseActivity;

/**
 * Opens the app's own links (selledex://...) on the ARouter page they name, with the opening
 * page as referrer; see RouteNavigator2.
 */
public class RouteNavigator {
    private static final RouteNavigator INSTANCE = new RouteNavigator();

    public static RouteNavigator getInstance() {
        return INSTANCE;
    }

    /** Whether the link names a page of the app that the router opens. */
    public static boolean canRoute(Uri uri) {
        return RouteNavigator2.isInternalUri(uri);
    }

    public void route(BaseActivity activity, String url) {
        openUrl(activity, url);
    }

    public void openUrl(BaseActivity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (!canRoute(uri)) {
            return;
        }
        RouteNavigator2.navigateUriWithTransition(activity, uri, activity.PAGE_NAME, activity.BUSINESS_ID, "", "", null, 0, 0, 0);
    }

    public void open(BaseActivity activity, String url) {
        openUrl(activity, url);
    }
}
