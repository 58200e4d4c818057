package unnamed;

import com.selledex.common.base.BaseApplication;

/**
 * The app's run state as BaseActivity reads it: 0 while the application start-up
 * (BaseApplication.onAppCreate) has not run in this process, so a screen that the system restores
 * on its own goes through the splash screen first; 1 once it has.
 */
public class AppStatusManager {
    private static final AppStatusManager INSTANCE = new AppStatusManager();

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public int getAppStatus() {
        return BaseApplication.instance == null ? 0 : 1;
    }
}
