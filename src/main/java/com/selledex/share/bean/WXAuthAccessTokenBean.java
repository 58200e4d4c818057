package com.selledex.share.bean;

import androidx.annotation.Keep;

/**
 * WeChat open API answer to the token check: errcode 0 when the token is still valid.
 */
@Keep
public class WXAuthAccessTokenBean {
    public String access_token;
    public String openid;
    public String refresh_token;
    public int errcode;
    public String errmsg;
}
