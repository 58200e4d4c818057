package unnamed;

import android.app.Application;

/**
 * Makes the application known to the helpers that need a context (AppContextHolder) as soon as the
 * application is attached, before onCreate.
 */
public class AppContextInstaller {
    public static void install(Application application) {
        AppContextHolder.getInstance().context = application;
    }
}
