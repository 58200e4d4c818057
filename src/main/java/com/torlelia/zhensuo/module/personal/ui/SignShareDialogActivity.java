/*
 * Layoutless, transparent host activity for the sign-in share dialog, routed at
 * "/selledex/sign_share_dialog". It shows the dialog with the "share" extra, records when the
 * dialog reports a finished share, and finishes on dismissal, returning RESULT_OK only if the
 * share finished; otherwise no result is set.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.DialogInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.SignShareDialog;

import unnamed.ColorUtil;
import unnamed.StatusBarUtil;

@Route(path = "/selledex/sign_share_dialog")
public class SignShareDialogActivity extends BaseActivity {

    public SignShareDialog shareDialog;
    public boolean shareComplete = false;
    public String shareContent;

    @Override
    public int loadLayoutId() {
        // Returns zero; the only visible UI is the dialog shown in initialize.
        return 0;
    }

    @Override
    public void initialize() {

        // A transparent status bar lets the calling screen show through behind the dialog.
        StatusBarUtil.setStatusBarColor(this, ColorUtil
                .getColor(mContext, R.color.transparent));

        shareContent = getIntent().getStringExtra("share");
        shareDialog = new SignShareDialog(this, shareContent, BUSINESS_ID);
        shareDialog.setShareFinishListener(new SignShareDialog.OnShareFinishListener() {
            @Override
            public void onShareComplete() {
                //用户分享完成弹框
                shareComplete = true;
            }
        });
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (shareComplete) {
                    // The result must be set before finish so the caller receives it.
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
        shareDialog.show();
    }

    @Override
    public void pendingTransitionEnter() {

    }

    @Override
    public void pendingTransitionExit() {

    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog that is still showing so its window does not outlive the activity.
        if (null != shareDialog && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        super.onDestroy();
    }
}
