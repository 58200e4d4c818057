package com.selledex.share.bean;

import androidx.annotation.Keep;

/**
 * WeChat open API answer to the code and refresh-token exchanges.
 */
@Keep
public class WXAccessTokenBean {
    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
    public int errcode;
    public String errmsg;
}
