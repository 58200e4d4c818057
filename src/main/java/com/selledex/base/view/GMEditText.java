/*
 * Measures the on-screen keyboard height and stores it in a cache. The measurement is taken the
 * first time this field gains focus. After a 200 ms delay, the keyboard height is worked out from
 * the Activity's window frame and the navigation bar height, and written under "soft_height".
 * Because the check runs only while the stored value is 0, a height is measured until one positive
 * value is saved, and later focus changes skip the work.
 */
package com.selledex.base.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatEditText;

import unnamed.CacheManager;
import unnamed.StorageConfig;

public class GMEditText extends AppCompatEditText {

    public Context context;
    /**
     * The same config is passed to CacheManager.getCache for both the read in onFocusChanged and
     * the write in setSupportSoftInputHeight, so both use one store named "selledex_cache".
     */
    public StorageConfig cache;

    public GMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        cache = new StorageConfig.Builder()
                .setEncrypted(false)
                .setStorageType(0)
                .setFileName("selledex_cache")
                .build();
        CacheManager.init(this.context);
    }

    private void setSupportSoftInputHeight(Context context) {

        // The guard matters because getNavigationBarHeight casts its context to Activity without
        // checking.
        if (null == context || !(context instanceof Activity)) return;

        Rect r = new Rect();
        // 获取当前界面可视部分
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // 获取屏幕的高度
        int screenHeight = ((Activity) context).getWindow().getDecorView().getRootView().getHeight();
        // 软键盘高度
        int softHeight = screenHeight - r.bottom - getNavigationBarHeight(context);
        // Only a positive height is stored, so a reading taken before the keyboard appears leaves
        // 0, and the next focus tries again.
        if (softHeight > 0)
            CacheManager.getCache(cache).put("soft_height", softHeight).apply();

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final int getNavigationBarHeight(Context context) {
        // getMetrics reports the usable height, which excludes system decorations, and
        // getRealMetrics reports the full display. The difference is taken as the bar height, for
        // example 2340 - 2210 = 130. usableHeight is read before the shared metrics object is
        // overwritten. The context must be an Activity, or the cast throws ClassCastException.
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = ((Activity) context);
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Losing focus only delegates to the superclass; the measurement runs only when focus is
        // gained.
        if (!hasFocus()) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // 获取软键盘有可能会稍微有延迟，此处需要添加延迟
                // 如果软键盘高度没获得
                if (CacheManager.getCache(cache).get("soft_height", 0) == 0) {
                    setSupportSoftInputHeight(context);
                }

            }
        }, 200);

        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
}
