// Stand-in for ShareSDK (cn.sharesdk), a share and sign-in SDK that no registry serves and that works
// through the platforms' own apps and servers: none is here, so no account is valid and each share or
// sign-in ends in onError.
package cn.sharesdk.framework;

/** What a platform knows of the signed-in account: here nobody is signed in, so all is empty. */
public class PlatformDb {
    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() { return platformName; }
    public String getUserId() { return ""; }
    public String getUserName() { return ""; }
    public String getUserIcon() { return ""; }
    public String getToken() { return ""; }
}
