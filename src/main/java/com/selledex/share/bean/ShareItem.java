package com.selledex.share.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Title and content shown for one share platform.
 */
@Keep
public class ShareItem implements Serializable {
    public String title;
    public String content;

    public boolean isValid() {
        return !TextUtils.isEmpty(title);
    }
}
