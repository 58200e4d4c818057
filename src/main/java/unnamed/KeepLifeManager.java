package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.fanjun.keeplive.config.KeepLiveService;

/**
 * Keeps the app's process alive in the background (switched on by the cached "open_keep_life"
 * flag): starts KeepLiveManager once, in energy-saving mode; a tap on its notification brings the
 * app to the front.
 */
public final class KeepLifeManager {

    private static boolean started;

    public static void start(Context context) {
        if (started || context == null) {
            return;
        }
        Application application = (Application) context.getApplicationContext();
        KeepLiveManager.init(application, KeepLiveManager.KeepAliveMode.ENERGY,
                (ctx, intent) -> {
                    Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
                    if (launch != null) {
                        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(launch);
                    }
                },
                new KeepLiveService() {
                    @Override
                    public void onWorking() {
                    }

                    @Override
                    public void onStop() {
                    }
                });
        started = true;
    }
}
