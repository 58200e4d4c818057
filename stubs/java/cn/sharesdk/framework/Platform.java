// Stand-in for ShareSDK (cn.sharesdk), a share and sign-in SDK that no registry serves and that works
// through the platforms' own apps and servers: none is here, so no account is valid and each share or
// sign-in ends in onError.
package cn.sharesdk.framework;

import java.util.HashMap;

/** A share or sign-in platform (Wechat, QQ, SinaWeibo, ...), named by its NAME. */
public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() { return name; }
    public PlatformDb getDb() { return db; }
    /** Whether an account is signed in: never, without the platform's app. */
    public boolean isValid() { return false; }
    public void SSOSetting(boolean disabled) {}
    public void setPlatformActionListener(PlatformActionListener listener) { this.listener = listener; }
    public void removeAccount() {}
    public void removeAccount(boolean removeCookie) {}

    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    private void fail(int action) {
        if (listener != null) {
            listener.onError(this, action, new IllegalStateException(name + ": the platform's app is not available"));
        }
    }

    /** What a share carries. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) { params.put("title", title); }
        public String getTitle() { return (String) params.get("title"); }
        public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }
        public void setText(String text) { params.put("text", text); }
        public String getText() { return (String) params.get("text"); }
        public void setUrl(String url) { params.put("url", url); }
        public String getUrl() { return (String) params.get("url"); }
        public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }
        public String getImageUrl() { return (String) params.get("imageUrl"); }
        public void setShareType(int shareType) { params.put("shareType", shareType); }
        public void setSite(String site) { params.put("site", site); }
        public void setSiteUrl(String siteUrl) { params.put("siteUrl", siteUrl); }
        public void setImageData(android.graphics.Bitmap imageData) { params.put("imageData", imageData); }
    }
}
