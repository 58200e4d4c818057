/*
 * Same hosting pattern for the sign task dialog at "/selledex/sign_task": it reads the "share"
 * extra, closes at once when that is empty, and otherwise shows the dialog and finishes when it is
 * dismissed. No result is returned to the caller.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.DialogInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.SignTaskBDialog;

import unnamed.ColorUtil;
import unnamed.StatusBarUtil;
import unnamed.StringUtils;

@Route(path = "/selledex/sign_task")
public class SignTaskActivity extends BaseActivity {

    public SignTaskBDialog taskDialog;
    public String taskId = "12";
    public String shareData;//页面传入的分享信息

    @Override
    public int loadLayoutId() {
        return 0;
    }

    @Override
    public void initialize() {

        StatusBarUtil.setStatusBarColor(this, ColorUtil
                .getColor(mContext, R.color.transparent));

        shareData = getIntent().getStringExtra("share");
        // Empty or missing data closes the page before the dialog is built, leaving taskDialog
        // null.
        if (StringUtils.isEmpty(shareData)) {
            finish();
            return;
        }

        taskDialog = new SignTaskBDialog(this, shareData);
        // Any dismissal closes the host activity, since it has no UI of its own.
        taskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        taskDialog.show();
    }

    @Override
    public void pendingTransitionEnter() {

    }

    @Override
    public void pendingTransitionExit() {

    }

    @Override
    public void onDestroy() {
        // The null check covers the early finish in initialize, where no dialog was created.
        if (null != taskDialog && taskDialog.isShowing()) {
            taskDialog.dismiss();
        }
        super.onDestroy();
    }
}
