// Stand-in for the Qiniu PLDroid media-streaming SDK (com.qiniu.pili.droid.streaming), a camera and
// encoder SDK with native parts: no stream is ever pushed.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
