/*
 * Adapts an Activity to the PermissionHost contract. The context, plain activity starts and result
 * starts all go straight to the wrapped activity, and the rationale query is answered by the
 * activity itself only where runtime permissions exist.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ActivityPermissionHelper extends PermissionHost {
    public Activity activity;

    public ActivityPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Below API 23 permissions are granted at install time, so there is never a rationale to
        // show.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        } else {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
    }

}
