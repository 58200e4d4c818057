// Stand-in for Umeng's update checker (com.umeng.update), which asks Umeng's servers for a newer app: it
// asks nobody, so no update is offered.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void forceUpdate(Context context) {}
}
