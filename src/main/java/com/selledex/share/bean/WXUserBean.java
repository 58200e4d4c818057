package com.selledex.share.bean;

import androidx.annotation.Keep;

/**
 * WeChat user profile, with the token it was read with.
 */
@Keep
public class WXUserBean {
    public String openid;
    public String nickname;
    public int sex;
    public String headimgurl;
    public String unionid;
    public String access_token;
    public String refresh_token;
    public int errcode;
    public String errmsg;
}
