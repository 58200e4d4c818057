package com.torlelia.zhensuo.common.bean;

import java.io.Serializable;

/**
 * The invitation text for each share channel (WeChat, QQ, QZone, Weibo, mail, SMS).
 */
public class ShareVo implements Serializable {
    public ShareText weixin;
    public ShareText qq;
    public ShareText qzone;
    public ShareText t_weibo;
    public ShareText weibo;
    public ShareText mail;
    public ShareText sms;

    public static class ShareText implements Serializable {
        public String title;
        public String content;
    }
}
