/*
 * Process-wide singleton that holds the application context for later lookups through getContext.
 * init stores the context and logs whether a token is available. It then sets up image cache
 * paths. getContext returns null until init has run. initService only hands the application
 * context to ScreenUtils and does not store it. release does nothing.
 */
package unnamed;

import android.content.Context;

public class AppContextHolder {
    public static AppContextHolder INSTANCE = new AppContextHolder();
    public Context context;

    public void init(Context context) {
        // Keeps the application context rather than the passed one, so an Activity passed here is
        // not held for the life of the process.
        this.context = context.getApplicationContext();
        final String token = TokenProvider.getToken();
        Logger2.e(token == null ? "token missing" : "token loaded");
        ImageCachePaths.init();
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void release() {
    }

    public void initService(Context context) {
        if (null != context) {
            context = context.getApplicationContext();
            ScreenUtils.init(context);
        }
    }
}
