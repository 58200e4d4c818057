package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's permission page on MIUI (its own permission editor), or the app's details page
 * in the system settings where that editor is missing. Results come back under request code 10241,
 * as with the other settings routes.
 */
public class PermissionPageOpener {
    private final Activity activity;

    public PermissionPageOpener(Activity activity) {
        this.activity = activity;
    }

    public void open() {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivityForResult(intent, 10241);
    }
}
