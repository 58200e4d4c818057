package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppUpdate;
import com.torlelia.zhensuo.utils.DialogForNewVersion;
import com.torlelia.zhensuo.utils.DownloadService;

/**
 * The update check of the older about page: asks the server for the newest version and offers it
 * as the settings page does (the same dialog and download service).
 */
public class AppUpdateUtils {

    /** @param silent true: no word when the check fails */
    public static void checkUpdate(final Activity activity, final boolean silent) {
        ApiClient2.getApi().getNewVersionInfo().enqueue(new ResponseCallback<AppUpdate>(0) {
            @Override
            public void onSuccess(int development, final AppUpdate update, GMResponse response) {
                if (update == null || activity.isFinishing()) return;
                new DialogForNewVersion(activity, R.style.dialog_checkversion, false)
                        .setTitleText(activity.getString(R.string.update_newversion) + update.version)
                        .setDescriptionText(update.description)
                        .setOnViewClickListener(new DialogForNewVersion.OnViewClickListener() {
                            @Override
                            public void onDoNowClick() {
                                activity.startService(new Intent(activity, DownloadService.class)
                                        .putExtra("download_apk_url", update.apk)
                                        .putExtra("download_apk_version", update.version));
                            }

                            @Override
                            public void onDoLatterClick() {
                            }
                        }).show();
            }

            @Override
            public void onError(int development, int errorCode, String msg) {
                if (!silent) ToastUtils2.showText(msg);
            }
        });
    }
}
