package com.selledex.share.bean;

import androidx.annotation.Keep;

/**
 * QQ user profile.
 */
@Keep
public class QQUserBean {
    public String nickname;
    public String figureurl_2;
    public String openid;
    public String access_token;
}
