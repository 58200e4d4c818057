// Stand-in for ByteDance's HumeSDK (com.bytedance.hume.readapk), which reads a channel written into the
// installed APK's signature block. No such block is here: no channel.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }

    public static String getVersion() {
        return "";
    }
}
