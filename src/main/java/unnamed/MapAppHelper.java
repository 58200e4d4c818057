package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which navigation apps of a list are installed, to hand a destination on to one of them.
 */
public class MapAppHelper {

    /**
     * One entry ("appName", "packageName") for each installed package of the list, in list order.
     */
    public static List<Map<String, Object>> getInstalledApps(Context context, String[] packages) {
        List<Map<String, Object>> apps = new ArrayList<>();
        if (context == null || packages == null) {
            return apps;
        }
        PackageManager pm = context.getPackageManager();
        for (String packageName : packages) {
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                Map<String, Object> app = new HashMap<>();
                app.put("appName", String.valueOf(pm.getApplicationLabel(info)));
                app.put("packageName", packageName);
                apps.add(app);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return apps;
    }
}
