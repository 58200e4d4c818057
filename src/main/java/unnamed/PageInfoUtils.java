package unnamed;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selledex.base.bean.PageData;

/**
 * The page that shows a view, and starts from a view (see ActivityLauncher).
 */
public class PageInfoUtils {
    public static PageData getPageInfo(View view) {
        return ActivityLauncher.getPageInfo(view);
    }

    public static void startActivity(Context context, Intent intent, View view) {
        ActivityLauncher.startActivity(context, intent, view);
    }

    /** Starts the page with the view as the shared element the new page grows from. */
    public static void startTransitionActivity(Context context, Intent intent, View view) {
        Activity activity = ActivityLauncher.findActivity(context);
        if (activity == null || view == null) {
            startActivity(context, intent, view);
            return;
        }
        PageData pageData = ActivityLauncher.getPageInfo(view);
        intent.putExtra(com.selledex.base.GMActivity.REFERRER_PAGE_NAME, pageData.pageName);
        intent.putExtra(com.selledex.base.GMActivity.REFERRER_BUSINESS_ID, pageData.businessId);
        activity.startActivity(intent, ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle());
    }
}
