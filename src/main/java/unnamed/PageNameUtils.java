package unnamed;

import android.view.View;

/**
 * The statistics page name of the page (fragment or activity) that shows a view.
 */
public class PageNameUtils {
    public static String getPageName(View view) {
        return ActivityLauncher.getPageInfo(view).pageName;
    }
}
