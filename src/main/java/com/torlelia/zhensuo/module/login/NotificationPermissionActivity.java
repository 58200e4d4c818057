/*
 * Welcome screen that offers notification permission before the login route. Tapping the entry
 * view sets enterPending; if notifications are already enabled it tracks the click and goes to
 * login, otherwise it shows the permission dialog. From the dialog, login is reached either
 * through the refuse callback or through onResume once the user returns to this screen.
 */
package com.torlelia.zhensuo.module.login;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.utils.DialogForMainActivityNotification;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;

import unnamed.ApiLogger;
import unnamed.StatusBarUtil;

/**
 * 通知权限申请页
 */
@Route(path = "/selledex/welcome_notification_permisstion")
public class NotificationPermissionActivity extends BaseActivity implements DialogForMainActivityNotification.OnClickRefuse {

    /**
     * Set on the first tap and never cleared, so every later onResume goes to login and finishes.
     */
    public boolean enterPending;//是否等待进入
    public DialogForMainActivityNotification permissionDialog;


    @Override
    public int loadLayoutId() {
        return R.layout.activity_notification_permission;
    }


    @Override
    public void initialize() {
        super.initialize();
        PAGE_NAME="welcome";
        setDark(false);
        StatusBarUtil.setStatusBar(this);
        findViewById(R.id.tv_into_selledex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterPending = true;
                if (ApiLogger.isNotificationEnabled(mContext)) {
                    StatisticsUtils.trackClick(PAGE_NAME, "开启更美");
                    goToLogin();
                    finish();
                } else {
                    showPermissionDialog();
                }
            }
        });
    }

    public final void showPermissionDialog() {
        permissionDialog=new DialogForMainActivityNotification(mContext);
        permissionDialog.setSource(PAGE_NAME);
        permissionDialog.show();
        // The refuse listener is set after show; refusing goes straight to login.
        permissionDialog.setOnClickRefuse(this);
    }

    @Override
    public void clickRefuse() {
        goToLogin();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the return from the permission dialog's flow, whatever the user chose there.
        if (enterPending) {
            goToLogin();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Only a showing dialog is dismissed, before the base class teardown runs.
        if (null != permissionDialog && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        super.onDestroy();
    }

    public final void goToLogin() {
        Bundle bundle = new Bundle();
        // Marks the login route as entered from this welcome page with the value 2.
        bundle.putInt("from_login_page", 2);
        startActivityWithPath("/selledex/login", bundle);
    }
}
