package unnamed;

import android.app.Application;

import com.alibaba.android.arouter.core.GeneratedRoutes;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The app's router (ARouter): init once with the application, then build(path).navigation().
 */
public final class ARouterHelper {
    private ARouterHelper() {
    }

    public static void init(Application application) {
        GeneratedRoutes.register();
        ARouter.init(application);
    }

    public static ARouter getInstance() {
        return ARouter.getInstance();
    }
}
