/*
 * Holds constants shared by the login and share code. These are the platform name strings that
 * PlatformUtils switches on, app package names, share content-type and WeChat scene codes handed
 * to the share helpers, and the FROM extra keys read by EmptyActivity. It also creates two shared
 * configuration objects, one for the user cache and one for image loading, once when the class
 * loads.
 */
package com.selledex.share.platform;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import unnamed.CacheSpace;

public class PlatformConst {
    //复制url
    public static final String PLAT_NAME_COPY_URL = "copy_url";

    //微信
    public static final String PLAT_NAME_WEI_XIN = "Wechat";
    //微信朋友圈
    public static final String PLAT_NAME_WECHATMOMENTS = "WechatMoments";
    //微博
    public static final String PLAT_NAME_WEI_BO = "SinaWeibo";
    //qq
    public static final String PLAT_NAME_QQ = "QQ";
    //qq分享到qq空间
    public static final String PLAT_NAME_QZONE = "QZone";

    //抖音分享;抖音登陆目前不支持
    public static final String PLAT_NAME_DOU_YIN = "Douyin";

    /**
     * Integer login type codes, kept apart from the name strings that PlatformUtils.loginPlatform
     * compares.
     */
    public static final int LOGIN_WEI_XIN = 0;
    public static final int LOGIN_QQ = 1;
    public static final int LOGIN_WEI_BO = 2;

    //微信
    public static final String PLAT_FORM_NAME_WEI_XIN = "Wechat";
    //分享 微博、qq、微信、微信朋友圈
    public static final String PACKAGE_NAME_WEI_XIN = "com.tencent.mm";
    //qq
    public static final String PLAT_FORM_NAME_QQ = "QZone";
    //分享
    public static final String PACKAGE_NAME_QQ = "com.tencent.mobileqq";
    //微博
    public static final String PLAT_FORM_NAME_WEI_BO = "SinaWeibo";
    //分享
    public static final String PACKAGE_NAME_WEI_BO = "com.sina.weibo";

    //以下为抖音  暂不支持登陆
    public static final String PACKAGE_NAME_DOU_YIN = "com.ss.android.ugc.aweme";

    /**
     * Content-type codes passed as the first int to the share helpers. PlatformUtils picks among
     * SHARE_IMAGE, SHARE_LOCAL_IMAGE, SHARE_WEBPAGE, SHARE_MINIPROGRAM and SHARE_TEXT using the
     * snapshot flag and fields of the share bean.
     */
    public static final int SHARE_TEXT = 1;             //分享消息-图片 + 文字描述
    public static final int SHARE_IMAGE = 2;            //分享消息-图片
    public static final int SHARE_LOCAL_IMAGE = 3;      //分享消息-本地图片
    public static final int SHARE_PROJECT_IMAGE = 4;    //分享消息-分享的图片
    public static final int SHARE_MUSIC = 5;            //分享消息-音乐
    public static final int SHARE_LOW_BAND_WIDTH_MUSIC = 6; //分享消息-低带宽音乐
    public static final int SHARE_VIDEO = 7;           //分享消息-视频链接
    public static final int SHARE_LOW_BAND_WIDTH_VIDEO = 8; //分享消息-低带宽视频
    public static final int SHARE_WEBPAGE = 9;         //分享消息-网页链接
    public static final int SHARE_MINIPROGRAM = 10;     //分享消息-小程序

    /**
     * WeChat share targets. PlatformUtils passes WXSceneSession for PLAT_NAME_WEI_XIN and
     * WXSceneTimeline for PLAT_NAME_WECHATMOMENTS.
     */
    public static final int WXSceneSession   = 0;         //聊天界面
    public static final int WXSceneTimeline  = 1;         //朋友圈
    public static final int WXSceneFavorite  = 2;         //收藏

    /**
     * 微信的常量
     */
    public static final String WEIXIN_ACCESS_TOKEN_KEY = "wx_access_token_key";
    /**
     * Key names for stored WeChat login values; this class only defines them.
     */
    public static final String WEIXIN_OPENID_KEY = "wx_openid_key";
    public static final String WEIXIN_REFRESH_TOKEN_KEY = "wx_refresh_token_key";

    //通过【FROM】字段来区分跳转到EmptyActivity对应的类型
    public static final String FROM = "from";
    /**
     * Values of the FROM extra. EmptyActivity compares them to choose login or share.
     * PlatformUtils.onActivityResult uses the same value to choose which helpers receive a result.
     */
    public static final String FROM_LOGIN = "from_login";
    public static final String FROM_SHARE = "from_share";

    /**
     * Built once at class load and shared by every user; the cache is written unencrypted.
     */
    public static final CacheSpace userCacheOptions = new CacheSpace.Builder() //用户Cache
            .setEncrypted(false)      //不加密缓存
            .setStorageType(0)
            .setFileName("torlelia")
            .build();

    /**
     * Image loader options with both memory and disk caching. RGB_565 stores 2 bytes per pixel
     * instead of the 4 used by ARGB_8888, which halves bitmap memory but drops alpha.
     */
    public static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)    //开启内存缓存
            .cacheOnDisk(true)         //开启磁盘缓存
            .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片降低质量
            .build();
}
