package unnamed;

import android.view.View;

/**
 * The name of the page that shows a view (see ActivityLauncher).
 */
public class PageNameResolver {
    public static String getPageName(View view) {
        return ActivityLauncher.getPageInfo(view).pageName;
    }

    public static String resolve(View view) {
        return getPageName(view);
    }
}
