// Stand-in for the Baidu map SDK (com.baidu.mapapi), which needs Baidu's servers: no map is drawn.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {}
}
