// Stand-in for MMKV (com.tencent.mmkv). The served package needs its Android native library, which
// does not load on the JVM; only initialize is called, which sets up MMKV's folder.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {
    private static String rootDir;

    /** @return the folder MMKV keeps its files in: files/mmkv of the app */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }
}
