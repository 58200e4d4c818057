package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selledex.album.core.AlbumActivity;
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

    /**
     * The daily check-in starts in the album (one photo, answered to the check-in page's
     * onActivityResult under 277); its camera button opens the check-in camera (daily_check?from=album).
     */
    public void navigate(BaseActivity activity, String dailyCheckId, String dailyCheckType) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("selectOnly", true);
        intent.putExtra("max_pic_num", 1);
        intent.putExtra("jump_daka_camera_extra", "selledex://daily_check?from=album&daily_check_id="
                + (dailyCheckId == null ? "" : dailyCheckId) + "&daily_check_type=" + (dailyCheckType == null ? "" : dailyCheckType));
        activity.startActivityForResult(intent, 277);
    }
}
