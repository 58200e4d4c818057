/*
 * Handles denied runtime permissions by showing a PermissionDialog whose text is built from the
 * denied list. If any of them is permanently denied, the dialog's button leads to a settings
 * screen through SettingsRequest, and dismissing it closes the helper's tip dialog. Otherwise, and
 * only when retry is enabled, the button repeats the original request through RetryRequest.
 */
package com.selledex.base.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;

import com.selledex.base.view.PermissionDialog;
import com.yanzhenjie.permission.Action;

import java.util.List;

import unnamed.PermissionChecker;
import unnamed.PermissionHelper;

public class PermissionResultAction implements Action<List<String>> {
    public final PermissionUtil permissionUtil;
    public final Activity activity;
    public final boolean showRetryDialog;
    public final String[] permissions;

    public PermissionResultAction(PermissionUtil permissionUtil, Activity activity, boolean showRetryDialog, String[] permissions) {
        this.permissionUtil = permissionUtil;
        this.activity = activity;
        this.showRetryDialog = showRetryDialog;
        this.permissions = permissions;
    }

    /**
     * 用户授权拒绝进入此方法
     */
    @Override
    public void onAction(List<String> permissions) {
        // The parameter holds only the denied permissions and shadows the field, which keeps the
        // full requested array for retries.
        if (PermissionChecker.hasAlwaysDeniedPermission(activity, permissions)) {
            SpannableStringBuilder messageSb = PermissionUtil.buildPermissionMessage(permissionUtil,permissions, activity);

            PermissionDialog dialog = new PermissionDialog(activity, 1);
            dialog.setContentText(messageSb);
            dialog.setRequestPermissionListener(new SettingsRequest(this));
            // Only this branch closes the tip dialog that requestPermissions opened.
            dialog.setOnDismissListener(dialog1 -> onDialogDismissed(dialog1));
            dialog.show();
        } else {

            SpannableStringBuilder messageSb = PermissionUtil.buildPermissionMessage(permissionUtil,permissions,activity);
            // Without retry, a denial that can still be asked again shows no dialog at all.
            if (showRetryDialog) {
                PermissionDialog dialog = new PermissionDialog(activity, 0);
                dialog.setContentText(messageSb);
                dialog.setRequestPermissionListener(new RetryRequest(this));
                dialog.show();
            }
        }
    }

    private static void onDialogDismissed(DialogInterface dialogInterface) {
        PermissionHelper.getInstance().dismissTipDialog();
    }

}
