// Stand-in for Umeng analytics (com.umeng.analytics), which sends usage events to Umeng's servers: it
// sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public static void onResume(Context context) {}
    public static void onPause(Context context) {}
    public static void onPageStart(String pageName) {}
    public static void onPageEnd(String pageName) {}
    public static void updateOnlineConfig(Context context) {}
    public static void onEvent(Context context, String eventId) {}
    public static void onEvent(Context context, String eventId, String label) {}
    public static void onEvent(Context context, String eventId, Map<String, String> map) {}
}
