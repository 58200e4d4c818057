/*
 * Single entry point for third-party login and sharing. A login or share call stores the platform
 * name, data and listener in instance fields, then starts EmptyActivity. That relay later calls
 * loginPlatform or sharePlatform(Activity), which read the stored fields to choose a platform
 * helper, and it forwards results through onActivityResult and onDestroy. Each call overwrites the
 * fields, so only one login and one share request can be pending at a time. A second request made
 * before the relay runs replaces the first.
 */
package com.selledex.share.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selledex.share.WXGuideActivity;
import com.selledex.share.bdopen.BdEntryActivity;
import com.selledex.share.bean.QQUserBean;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.bean.WBUserBean;
import com.selledex.share.bean.WXUserBean;
import com.selledex.share.platform.login.LoginQQUtil;
import com.selledex.share.platform.login.LoginWXActivity;
import com.selledex.share.platform.login.LoginWeiBoUtil;
import com.selledex.share.platform.share.ShareQQUtil;
import com.selledex.share.platform.share.ShareQZoneUtil;
import com.selledex.share.platform.share.ShareWeiBoUtil;

/**
 * 分享、登陆统一管理
 */
public class PlatformUtils {

    /**
     * Created eagerly at class load, so getInstance needs no lazy check.
     */
    private static PlatformUtils instance = new PlatformUtils();

    //登陆的成员变量
    private String mPlatNameLogin;
    private OnLoginListener mOnLoginListener;

    //分享的成员变量
    private String mPlatNameShare;
    /**
     * True when the share is a screenshot. For both WeChat targets this wins over the bean's own
     * content and selects SHARE_IMAGE, except that a Moments share with a video_url goes to the
     * guide screen first.
     */
    private boolean mIsSnapShot;
    private ShareBean mShareBean;
    /**
     * Handed to whichever platform helper runs. For Douyin it is also copied into a static field
     * of BdEntryActivity, which reports the result.
     */
    private OnPlatformShareListener mOnPlatformShareListener;

    private PlatformUtils() {
    }

    public static PlatformUtils getInstance() {
        return instance;
    }

    /**************************平台相关跳转******************************************/

    /**
     * 跳转到EmptyActivity进行处理
     */
    private void goToEmptyActivity(Activity activity, String from) {
        // This Activity overload starts the relay in the caller's own task with no extra flags.
        Intent intent = new Intent(activity, EmptyActivity.class);
        intent.putExtra(PlatformConst.FROM, from);
        activity.startActivity(intent);
    }

    /**
     * 跳转到EmptyActivity进行处理；非Activity的Context需要新建任务栈
     */
    private void goToEmptyActivity(Context context, String from) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra(PlatformConst.FROM, from);
        // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK, so in
        // that case the relay opens in a new task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Video shares to Moments open WXGuideActivity instead of calling the WeChat SDK.
     */
    private void LinkWechat(Activity activity) {
        Intent intent = new Intent(activity, WXGuideActivity.class);
        activity.startActivity(intent);
    }

    /**************************登陆******************************************/

    /**
     * 登陆
     *
     * @param activity    Activity
     * @param platName    平台名称
     * @param listener    登陆回调
     */
    public void login(Activity activity, String platName, OnLoginListener listener) {
        // Overwrites any login that is still pending; the relay reads these fields later in
        // loginPlatform.
        mPlatNameLogin = platName;
        mOnLoginListener = listener;
        goToEmptyActivity(activity, PlatformConst.FROM_LOGIN);
    }

    /**
     * 登陆
     *
     * @param context     Context
     * @param platName    平台名称
     * @param listener    登陆回调
     */
    public void login(Context context, String platName, OnLoginListener listener) {
        mPlatNameLogin = platName;
        mOnLoginListener = listener;
        goToEmptyActivity(context, PlatformConst.FROM_LOGIN);
    }

    /**
     * 根据【mPlatNameLogin】区分具体的登陆拉起平台
     */
    public void loginPlatform(Activity activity) {
        // Does nothing unless a login call set both the listener and a platform name. A name other
        // than the three compared below also passes through without starting anything.
        if (activity == null || mOnLoginListener == null || TextUtils.isEmpty(mPlatNameLogin))
            return;
        if (TextUtils.equals(PlatformConst.PLAT_NAME_WEI_XIN, mPlatNameLogin)) {
            LoginWXActivity.loginWeiXin(activity, mOnLoginListener);
        } else if (TextUtils.equals(PlatformConst.PLAT_NAME_WEI_BO, mPlatNameLogin)) {
            LoginWeiBoUtil.getInstance().loginWeiBo(activity).setOnWeiBoListener(mOnLoginListener);
        } else if (TextUtils.equals(PlatformConst.PLAT_NAME_QZONE, mPlatNameLogin)) {
            // QQ login is selected by PLAT_NAME_QZONE ("QZone"), not PLAT_NAME_QQ, so a login
            // requested as "QQ" starts no flow.
            LoginQQUtil.getInstance().loginQQ(activity).setOnQQListener(mOnLoginListener);
        }
    }

    /**
     * 登出：一般用于用户登出时使用
     */
    public void logout(Activity activity) {
        // Logs out of all three login platforms, whichever one was used.
        LoginWXActivity.logout();
        LoginWeiBoUtil.getInstance().logout(activity);
        LoginQQUtil.getInstance().logout(activity);
    }

    /***************************分享******************************************/

    /**
     * 分享
     *
     * @param activity                Activity
     * @param platName                分享的平台的名称
     * @param isSnapshot              当前分享是否是截图
     * @param shareBean               分享的基础数据源
     * @param onPlatformShareListener 分享回调实现
     */
    public void sharePlatform(Activity activity, String platName, boolean isSnapshot, ShareBean shareBean, OnPlatformShareListener onPlatformShareListener) {
        mPlatNameShare = platName;
        mIsSnapShot = isSnapshot;
        mShareBean = shareBean;
        mOnPlatformShareListener = onPlatformShareListener;
        // The relay reads these fields later in sharePlatform(Activity) to start the actual share.
        goToEmptyActivity(activity, PlatformConst.FROM_SHARE);
    }

    /**
     * 根据【mPlatNameShare】区分具体分享平台
     */
    public void sharePlatform(Activity activity) {
        // A String switch compares with equals. A name that matches no case starts no share, and
        // the relay stays open until a result or new intent closes it.
        switch (mPlatNameShare) {
            case PlatformConst.PLAT_NAME_WEI_XIN:
                // WeChat branches are checked in this order: a snapshot gives SHARE_IMAGE. A bean
                // whose wechatmini has a non-empty user_name gives a mini program, and this is the
                // only branch that passes the activity. Otherwise isScreenshot gives
                // SHARE_LOCAL_IMAGE, and anything else gives SHARE_WEBPAGE. Example: snapshot
                // false, user_name "", isScreenshot false ends in the webpage share.
                if (mIsSnapShot) { //如果是截图分享
                    LoginWXActivity.shareWeiXin(PlatformConst.SHARE_IMAGE,
                            PlatformConst.WXSceneSession, mShareBean, mOnPlatformShareListener);
                } else if (mShareBean != null && mShareBean.wechatmini != null
                        && !TextUtils.isEmpty(mShareBean.wechatmini.user_name)) {
                    //分享小程序
                    LoginWXActivity.shareWeiXin(activity, PlatformConst.SHARE_MINIPROGRAM,
                            PlatformConst.WXSceneSession, mShareBean, mOnPlatformShareListener);
                } else if (mShareBean.isScreenshot) { //仅包含图片的分享
                    LoginWXActivity.shareWeiXin(PlatformConst.SHARE_LOCAL_IMAGE,
                            PlatformConst.WXSceneSession, mShareBean, mOnPlatformShareListener);
                } else {//包含图片缩略图和文本描述的分享
                    LoginWXActivity.shareWeiXin(PlatformConst.SHARE_WEBPAGE,
                            PlatformConst.WXSceneSession, mShareBean, mOnPlatformShareListener);
                }
                break;
            case PlatformConst.PLAT_NAME_WECHATMOMENTS:
                // For Moments a non-empty video_url is checked before the snapshot flag, and there
                // is no mini-program branch.
                if (mShareBean != null && !TextUtils.isEmpty(mShareBean.video_url)) { //视频
                    LinkWechat(activity);
                } else if (mIsSnapShot) {
                    LoginWXActivity.shareWeiXin(PlatformConst.SHARE_IMAGE,
                            PlatformConst.WXSceneTimeline, mShareBean, mOnPlatformShareListener);
                } else if (mShareBean.isScreenshot) { //仅包含图片的分享
                    LoginWXActivity.shareWeiXin(PlatformConst.SHARE_LOCAL_IMAGE,
                            PlatformConst.WXSceneTimeline, mShareBean, mOnPlatformShareListener);
                } else {//包含图片缩略图和文本描述的分享
                    LoginWXActivity.shareWeiXin(PlatformConst.SHARE_WEBPAGE,
                            PlatformConst.WXSceneTimeline, mShareBean, mOnPlatformShareListener);
                }
                break;

            case PlatformConst.PLAT_NAME_WEI_BO:
                // The Weibo result comes back through EmptyActivity, either in onActivityResult
                // through mShareHandler or in onNewIntent.
                ShareWeiBoUtil.getInstance().share(activity, mShareBean, mOnPlatformShareListener);
                break;

            case PlatformConst.PLAT_NAME_QQ:
                if (mShareBean.isScreenshot) { //仅包含图片的分享
                    ShareQQUtil.getInstance().share(activity, 5, mShareBean, mOnPlatformShareListener);
                } else {//包含图片缩略图和文本描述的分享
                    ShareQQUtil.getInstance().share(activity, PlatformConst.SHARE_TEXT, mShareBean, mOnPlatformShareListener);
                }
                break;

            case PlatformConst.PLAT_NAME_QZONE:
                // QZone always shares with SHARE_TEXT, whatever isScreenshot holds.
                ShareQZoneUtil.getInstance().share(activity, PlatformConst.SHARE_TEXT, mShareBean, mOnPlatformShareListener);
                break;

            case PlatformConst.PLAT_NAME_DOU_YIN:
                // The Douyin result arrives in BdEntryActivity rather than here. onActivityResult
                // forwards share results only to the QQ and QZone helpers.
                BdEntryActivity.shareDouYin(activity, mShareBean, mOnPlatformShareListener);
                break;
        }
    }

    /**
     * 需要在Activity中实现回调
     *
     * @param from 跳转到EmptyActivity时的类型
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, String from) {
        // Every result for a group goes to both of that group's helpers. WeChat results are not
        // routed through this method.
        if (TextUtils.equals(PlatformConst.FROM_LOGIN, from)) {
            LoginWeiBoUtil.getInstance().onActivityResult(requestCode, resultCode, data);
            LoginQQUtil.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (TextUtils.equals(PlatformConst.FROM_SHARE, from)) {
            ShareQQUtil.getInstance().onActivityResult(requestCode, resultCode, data);
            ShareQZoneUtil.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called from EmptyActivity.onDestroy, so the QQ and QZone share helpers are released after
     * every relay, login flows included.
     */
    public void onDestroy() {
        ShareQQUtil.getInstance().onDestroy();
        ShareQZoneUtil.getInstance().onDestroy();
    }

    /**
     * Implemented by callers; which method fires depends on the platform helper that handles the
     * share.
     */
    public interface OnPlatformShareListener {
        void onError();

        void onCancel();

        void onShareComplete(String platformName);
    }

    public interface OnLoginListener {

        void onLoginFailed();

        /**
         * @param wx  如果有，则是对应的其他两项为null
         * @param wb  如果有，则是对应的其他两项为null
         * @param qq  如果有，则是对应的其他两项为null
         */
        void onLoginSuccess(WXUserBean wx, WBUserBean wb, QQUserBean qq);
    }

    /*****************************分割线**********************************/
    public String getPlatNameLogin() {
        // Name from the most recent login call, or null before any login call.
        return mPlatNameLogin;
    }
}
