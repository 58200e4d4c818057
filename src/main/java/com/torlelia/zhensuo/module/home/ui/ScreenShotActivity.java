/*
 * Transparent screen that shows a ScreenShotShareDialog for an image path taken from the launching
 * intent, and finishes when that dialog goes away. intentWithNormal stores the path, initialize
 * needs it already stored, and onDestroy closes a dialog that is still showing.
 */
package com.torlelia.zhensuo.module.home.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.ScreenShotShareDialog;

import unnamed.StatusBarUtil;
import unnamed.ColorUtil;

@Route(path = "/selledex/screen_shot")
public class ScreenShotActivity extends BaseActivity {
    public ScreenShotShareDialog shareDialog;
    public String                imagePath;

    @Override
    public int loadLayoutId() {
        return 0;
    }

    @Override
    public void initialize() {
        StatusBarUtil.setStatusBarColor(this, ColorUtil.getColor(mContext, R.color.transparent));
        // With no path, or an empty one, the screen finishes at once and no dialog is created.
        if (TextUtils.isEmpty(imagePath)){
            finish();
            return;
        }
        shareDialog = new ScreenShotShareDialog(this, imagePath);
        // Any dismissal of the dialog also finishes this screen.
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        shareDialog.show();
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        imagePath = intent.getStringExtra("screenshot_image_path");
    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog that is still showing before the activity goes away, so it is not
        // left attached to a destroyed window.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void pendingTransitionEnter() {
        overridePendingTransition(R.anim.activity_standby, R.anim.activity_standby);
    }

    @Override
    public void pendingTransitionExit() {
        overridePendingTransition(R.anim.activity_standby, R.anim.activity_standby);
    }
}
