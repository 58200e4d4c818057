// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), not served: asks the system for the
// permissions' state and answers through RxJava 2; a permission not yet granted is asked for through
// the activity.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = fragment.requireActivity();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits whether all the permissions are granted. Those not granted are asked for; as the
     * answer comes to the activity later, this emits the state at the time of the call.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> {
            boolean all = true;
            for (String p : permissions) {
                if (!isGranted(p)) all = false;
            }
            if (!all) ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
            return all;
        });
    }
}
