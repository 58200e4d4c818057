// Stand-in for the JPush SDK (cn.jpush / cn.jiguang), which no registry serves and which works through
// Jiguang's push servers: settings are kept, nothing is registered and no push arrives.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {
    public static void setWakeEnable(Context context, boolean enable) {}
}
