package com.selledex.share.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Share payload: one image and url, text per platform, and the WeChat mini-program, screenshot and
 * video variants.
 */
@Keep
public class ShareBean implements Serializable {
    public String image;
    public String url;
    public String video_url;
    public String from;
    // true when image is a local screenshot path shared as a picture only
    public boolean isScreenshot;
    public ShareItem weibo;
    public ShareItem wechat;
    public ShareItem wechatline;
    public ShareItem wechat_screenshot;
    public ShareItem wechatline_screenshot;
    public ShareItem qq;
    public ShareItem qqzone;
    public ShareWeChatMini wechatmini;
    public ShareOther others;
    // shown on the composed mini-program cover
    public String show_price;
    public String organization_name;
}
