package com.selledex.share.bean;

import androidx.annotation.Keep;

/**
 * Weibo user profile.
 */
@Keep
public class WBUserBean {
    public String id;
    public String screen_name;
    public String profile_image_url;
    public String access_token;
}
