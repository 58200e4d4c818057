package unnamed;

import com.selledex.common.base.BaseApplication;

/**
 * Whether the app has a screen in the foreground, as BaseApplication's activity callbacks keep it.
 * A page opened while nothing runs (a deep link at cold start) sees 0 and hands over to launch.
 */
public class AppState {
    private static final AppState INSTANCE = new AppState();

    public static AppState instance() {
        return INSTANCE;
    }

    /** 1 while the app is in the foreground, 0 before the first screen starts or in the background. */
    public int foregroundCount() {
        return BaseApplication.appInForeground ? 1 : 0;
    }
}
