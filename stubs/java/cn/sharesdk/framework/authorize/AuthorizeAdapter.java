// Stand-in for ShareSDK (cn.sharesdk), a share and sign-in SDK that no registry serves and that works
// through the platforms' own apps and servers: none is here, so no account is valid and each share or
// sign-in ends in onError.
package cn.sharesdk.framework.authorize;

import android.app.Activity;

import cn.sharesdk.framework.TitleLayout;

/** Lets the app restyle the SDK's authorisation page, which is never opened here. */
public class AuthorizeAdapter {
    private Activity activity;
    private TitleLayout titleLayout;

    public void onCreate() {}
    public Activity getActivity() { return activity; }
    public TitleLayout getTitleLayout() { return titleLayout; }
    public void disablePopUpAnimation() {}
    public void hideShareSDKLogo() {}
}
