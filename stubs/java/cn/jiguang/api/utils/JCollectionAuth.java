// Stand-in for the JPush/JCore SDK (cn.jiguang), which would talk to Jiguang's push servers.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static boolean auth = true;

    /** Whether the SDK may collect device data. */
    public static void setAuth(Context context, boolean auth) {
        JCollectionAuth.auth = auth;
    }
}
