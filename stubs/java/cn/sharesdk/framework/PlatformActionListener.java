// Stand-in for ShareSDK (cn.sharesdk), a share and sign-in SDK that no registry serves and that works
// through the platforms' own apps and servers: none is here, so no account is valid and each share or
// sign-in ends in onError.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
