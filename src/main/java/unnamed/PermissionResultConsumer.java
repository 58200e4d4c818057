package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.selledex.common.base.BaseApplication;

import io.reactivex.functions.Consumer;

/**
 * Receives the answer to a permission request (whether all the permissions are granted) and
 * hands it on as granted, denied, or permanently denied when the page that asked may no longer
 * ask for any of them (the user chose "don't ask again").
 */
public abstract class PermissionResultConsumer implements Consumer<Boolean> {
    private final String[] permissions;

    public PermissionResultConsumer(String[] permissions) {
        this.permissions = permissions;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        if (Boolean.TRUE.equals(granted)) {
            onGranted();
        } else {
            PermissionResult result = new PermissionResult(PermissionResult.join(permissions), false);
            Activity page = BaseApplication.getInstance().getCurrentActivity();
            for (String permission : permissions) {
                if (page == null || ActivityCompat.shouldShowRequestPermissionRationale(page, permission)) {
                    onDenied(result);
                    return;
                }
            }
            onPermanentlyDenied(result);
        }
    }

    public abstract void onGranted();

    public abstract void onDenied(PermissionResult result);

    public abstract void onPermanentlyDenied(PermissionResult result);
}
