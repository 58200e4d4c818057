/*
 * Dialog button handler that repeats the original permission request with the same activity, retry
 * flag and requested permissions.
 */
package com.selledex.base.utils;

import com.selledex.base.view.PermissionDialog;

public class RetryRequest implements PermissionDialog.RequestPermission {
    private final PermissionResultAction resultAction;

    public RetryRequest(PermissionResultAction resultAction) {
        this.resultAction = resultAction;
    }

    @Override
    public void onClickRequestPermission() {
        resultAction.permissionUtil.requestPermissions(resultAction.activity, resultAction.showRetryDialog, resultAction.permissions);
    }
}
