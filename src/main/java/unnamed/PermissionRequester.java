package unnamed;

import android.app.Activity;

import com.selledex.base.utils.PermissionUtil;

/**
 * Asks for runtime permissions (with the app's explanation dialog, see PermissionUtil) and runs the
 * callback once they are granted. The callback may be set after the request: it is read when the
 * answer comes.
 */
public class PermissionRequester {
    private final PermissionUtil permissionUtil = new PermissionUtil();
    private PermissionCallback callback;

    public PermissionRequester() {
        permissionUtil.setPermissionGrantedListener(new PermissionUtil.PermissionGranted() {
            @Override
            public void onPermissionGranted() {
                if (callback != null) {
                    callback.onGranted();
                }
            }
        });
    }

    /** showRetryDialog: on a denial, offer the way to the system settings. */
    public void request(Activity activity, boolean showRetryDialog, String... permissions) {
        permissionUtil.requestPermissions(activity, showRetryDialog, permissions);
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public interface PermissionCallback {
        void onGranted();
    }
}
