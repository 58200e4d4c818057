/*
 * Relays login and share requests through a transparent activity that PlatformUtils starts with a
 * FROM extra. intentWithNormal copies that extra into mFrom, and initialize uses it to pick the
 * flow stored earlier in PlatformUtils. Platform results come back in one of two ways, and both
 * close the relay. onActivityResult passes them to the Weibo share handler and to PlatformUtils.
 * onNewIntent passes them to ShareWeiBoUtil.
 */
package com.selledex.share.platform;

import android.content.Intent;
import android.text.TextUtils;

import com.selledex.base.GMActivity;
import com.selledex.share.R;
import com.selledex.share.platform.share.ShareWeiBoUtil;

import unnamed.ColorUtil;
import unnamed.StatusBarUtil;

/**
 * 用于处理当此SDK在第三方的APP中被使用时，点击分享按钮后，需要将整个activity栈切换到分享的平台中，此时需要用一个空的Activity作为中转处理
 */
public class EmptyActivity extends GMActivity {

    /**
     * Expected to be FROM_LOGIN or FROM_SHARE. Any other value, null included, makes initialize
     * start nothing, and onActivityResult forwards to no helper group.
     */
    private String mFrom;

    @Override
    public void initialize() {
        StatusBarUtil.setStatusBarColor(this, ColorUtil.getColor(mContext, R.color.transparent));
        if (TextUtils.equals(PlatformConst.FROM_LOGIN,mFrom)) {
            PlatformUtils.getInstance().loginPlatform(this);
        } else if(TextUtils.equals(PlatformConst.FROM_SHARE,mFrom)){
            PlatformUtils.getInstance().sharePlatform(this);
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_login_empty;
    }

    @Override
    public void pendingTransitionEnter() {

    }

    @Override
    public void pendingTransitionExit() {

    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        mFrom = intent.getStringExtra(PlatformConst.FROM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ShareWeiBoUtil.getInstance().mShareHandler != null) {//回调接口SDK必要的方法
            ShareWeiBoUtil.getInstance().mShareHandler.doResultIntent(data, ShareWeiBoUtil.getInstance());
        }
        PlatformUtils.getInstance().onActivityResult(requestCode, resultCode, data,mFrom);
        // Skips finish when the relay is already closing.
        if(!isFinishing()){//防止finish无效
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the QQ and QZone share helpers each time the relay is destroyed, after a login
        // flow as well as after a share.
        PlatformUtils.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //微博回调接口新增intent方法
        ShareWeiBoUtil.getInstance().onNewIntent(intent);
        // The Weibo share result arrives as a new intent; once ShareWeiBoUtil has it, the relay
        // has nothing left to do.
        finish();
    }
}
