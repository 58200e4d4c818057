package unnamed;

import android.view.View;

import com.selledex.base.bean.PageData;

/**
 * The page a view belongs to and launches that carry it as the referrer, under the name the cards
 * use: the same as ActivityLauncher.
 */
public class ReferrerUtils extends ActivityLauncher {
    public static PageData getReferrer(View view) {
        return getPageInfo(view);
    }
}
