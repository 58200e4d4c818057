/*
 * Carries a share payload: an image, a link, and a per-channel ShareItem for weibo, wechat,
 * wechatline and qq.
 */
package com.selledex.component.ui.bean;

import android.support.annotation.Keep;

/**
 * 分享Bean
 *
 */
@Keep
public class ShareBean {

    public String image;
    public String url;
    public ShareItem weibo;
    public ShareItem wechat;
    public ShareItem wechatline;
    public ShareItem qq;

}
