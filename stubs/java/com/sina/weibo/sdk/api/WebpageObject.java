// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): the served Weibo SDK (11.x) has another API, and
// sign-in and share work through the Weibo app, which is not here: sign-in fails and shares fail.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        this.thumbImage = bitmap;
    }
}
