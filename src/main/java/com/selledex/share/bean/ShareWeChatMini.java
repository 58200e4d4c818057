package com.selledex.share.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A WeChat mini-program share: the program's original id, its page path, title, description and
 * cover image.
 */
@Keep
public class ShareWeChatMini implements Serializable {
    public String user_name;
    public String path;
    public String title;
    public String desc;
    public String hd_image_url;
}
