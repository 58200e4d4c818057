/*
 * Dialog button handler that sends the user to a screen where permanently denied permissions can
 * be granted, choosing the route by device manufacturer.
 */
package com.selledex.base.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.selledex.base.view.PermissionDialog;

import unnamed.PermissionChecker;
import unnamed.PermissionPageOpener;

public class SettingsRequest implements PermissionDialog.RequestPermission {

    private final PermissionResultAction resultAction;

    public SettingsRequest(PermissionResultAction resultAction) {
        this.resultAction = resultAction;
    }

    @Override
    public void onClickRequestPermission() {

        String brand = android.os.Build.MANUFACTURER;
        // The manufacturer match is exact and case-sensitive. On both special routes, a failure to
        // open the page is printed and otherwise ignored.
        if (brand.equals("Xiaomi")) {
            try {
                new PermissionPageOpener(resultAction.activity).open();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (brand.equals("vivo")) {
            // Opens the system app-details settings screen for this package, using the same
            // request code as the default route.
            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", resultAction.activity.getPackageName(), null));
            try {
                resultAction.activity.startActivityForResult(localIntent, 10241);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Every other manufacturer uses the permission library's own settings route.
            PermissionChecker
                    .with(resultAction.activity)
                    .runtime()
                    .setting()
                    .start(10241);
        }
    }

}
