package unnamed;

import android.content.Context;
import android.view.View;

import com.torlelia.zhensuo.common.bean.AppConfig;

/**
 * Brings the bottom tab bar up to date with the app config when the main screen comes back: the
 * home tab is hidden while dy_close_auth is 1 (the config may have been fetched again meanwhile).
 */
public final class TabBarHelper {

    public static void update(Context context, View homeTab) {
        if (homeTab == null || AppConfig.getConfigV4() == null) {
            return;
        }
        homeTab.setVisibility(AppConfig.getConfigV4().dy_close_auth == 1 ? View.GONE : View.VISIBLE);
    }
}
