// Stand-in for the QQ open SDK (com.tencent.tauth, com.tencent.connect), not served. Sign-in and share go
// through the QQ app, which is not here: each ends in onError; the session the app sets is kept.
package com.tencent.connect.auth;

/** A QQ session: app id, open id and access token with its expiry (ms). */
public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private long expireTimeInMillis;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() { return appId; }
    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public String getAccessToken() { return accessToken; }

    /** @param expiresInSeconds seconds from now, as QQ gives it */
    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresInSeconds);
        } catch (NumberFormatException ignored) {
        }
        this.expireTimeInMillis = System.currentTimeMillis() + seconds * 1000;
    }

    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty() && System.currentTimeMillis() < expireTimeInMillis;
    }
}
