package com.selledex.share.bean;

import androidx.annotation.Keep;

/**
 * QQ login answer: token, its lifetime in seconds and the user's openid.
 */
@Keep
public class QQLoginBean {
    public String access_token;
    public String expires_in;
    public String openid;
}
