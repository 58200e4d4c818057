/*
 * Stores the credentials for WeChat, Weibo, QQ and Douyin in static fields and sets up each
 * platform's SDK entry point. It also keeps the WeChat and QQ API objects for later login and
 * share calls. init runs the four per-platform setups in a fixed order, but each setup method is
 * public and can be called alone to configure one platform. Because all state is static, calling a
 * setup again replaces the stored values for that platform.
 */
package com.selledex.share.platform;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.account.bdopen.impl.BDOpenConfig;
import com.bytedance.sdk.open.aweme.impl.TikTokOpenApiFactory;
import com.selledex.share.platform.login.LoginQQUtil;
import com.selledex.share.platform.login.LoginWXActivity;
import com.selledex.share.platform.login.LoginWeiBoUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

public class InitPlatformManager {

    /**
     * Created on the first getInstance call. The instance carries no state of its own, since every
     * field of the class is static.
     */
    private static InitPlatformManager manager;

    //WeiXin
    public static String mWXAppId;
    public static String mWXSecret;

    //WeiBo
    public static String mWBAppKey;
    public static String mWBRedirectUrl;
    public static String mWBScope;

    //QQ
    public static String mQQAppId;

    //DouYin
    public static String mDouYinKey;

    //WeiXin
    public static IWXAPI mWXApi;
    //QQ
    public static Tencent mTencent;

    public static InitPlatformManager getInstance() {
        if (manager == null)
            manager = new InitPlatformManager();
        return manager;
    }

    /**
     * 需要把登陆授权等的配置传入到第三方的libcommon中
     *
     * @param wxAppId     微信开放平台的appId
     * @param wxSecret    微信开放平台的secret
     * @param wbAppKey    微博开放平台的appKey
     * @param wbRedirect  微博开放平台的重定向地址【Url,和开放平台配置一致即可】
     * @param wbScope     微博授权的作用域
     * @param qqAppId     QQ平台的appId
     * @param douYinKey    抖音的Key
     */
    public void init(Context context, String wxAppId, String wxSecret,
                     String wbAppKey, String wbRedirect, String wbScope,
                     String qqAppId, String douYinKey) {
        initWeiXin(context, wxAppId, wxSecret);

        initWeiBo(context, wbAppKey, wbRedirect, wbScope);

        initQQ(context, qqAppId);

        initDouYin(douYinKey);
    }
    public void initDouYin(String douYinKey) {
        mDouYinKey = douYinKey;
        BDOpenConfig config = new BDOpenConfig(mDouYinKey);
        // Registers the key with the Douyin factory. BdEntryActivity later calls create on that
        // factory to get its api object for reading share responses.
        TikTokOpenApiFactory.init(config);

    }


    public void initQQ(Context context, String qqAppId) {
        mQQAppId = qqAppId;
        // mTencent holds whatever LoginQQUtil.initQQ builds for this app id, and later QQ calls
        // read it from here.
        mTencent = LoginQQUtil.initQQ(context, qqAppId);
    }

    public void initWeiBo(Context context,
                          @NonNull String wbAppKey, @NonNull String wbRedirect,
                          @NonNull String wbScope) {
        mWBAppKey = wbAppKey;
        mWBRedirectUrl = wbRedirect;
        mWBScope = wbScope;
        // The key, redirect and scope are kept in static fields and are also handed to
        // LoginWeiBoUtil for its own setup.
        LoginWeiBoUtil.initWeiBo(context, wbAppKey, wbRedirect, wbScope);
    }

    public void initWeiXin(Context context, @NonNull String wxAppId, @NonNull String wxAppSecret) {
        mWXAppId = wxAppId;
        mWXSecret = wxAppSecret;
        // The WeChat API object comes from LoginWXActivity and is stored statically so that other
        // login and share code can reach it.
        mWXApi = LoginWXActivity.initWeiXin(context, mWXAppId);
    }
}
