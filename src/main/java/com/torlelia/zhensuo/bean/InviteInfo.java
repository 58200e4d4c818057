/*
 * Serializable share content for inviting friends: a title, text, share link, icon and image
 * addresses, plus a Bitmap.
 */
package com.torlelia.zhensuo.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 邀请好友返回的信息
 *
 */
public class InviteInfo implements Serializable {
    private static final long serialVersionUID = -838894823473167804L;
    public String title;
    public String content;
    public String share_url;
    public String icon_url;
    public Bitmap bitmap;
    public String image_url;

    @Override
    public String toString() {
        // The bitmap is printed through its own toString, not as pixel data.
        return "InviteInfo [title=" + title + ", content=" + content
            + ", share_url=" + share_url + ", icon_url=" + icon_url
            + ", bitmap=" + bitmap + ", image_url=" + image_url + "]";
    }

}
