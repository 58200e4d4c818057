package com.selledex.share.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Before and after covers of a diary, composed into the mini-program cover.
 */
@Keep
public class ShareOther implements Serializable {
    public String before_cover_url;
    public String after_cover_url;
}
