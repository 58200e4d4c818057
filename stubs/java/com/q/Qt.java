// Stand-in for an app-usage statistics SDK (com.q.Qt, com.sijla), which uploads to its maker's servers:
// nothing is uploaded, so the callback never runs.
package com.q;

import android.content.Context;

import com.sijla.callback.QtCallBack;

public class Qt {
    public static void init(Context context, String channel, String uid, QtCallBack callBack) {}
    public static void showLog(boolean show) {}
}
