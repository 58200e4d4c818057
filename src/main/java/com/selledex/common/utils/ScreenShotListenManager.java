package com.selledex.common.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Watches the media store for new images while started, and tells the listener the path of one
 * that looks like a screenshot (its path names a screenshot and it was added just now).
 */
public class ScreenShotListenManager {
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap"};
    private static final String[] PROJECTION = {MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnScreenShotListener listener;
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    private long startTime;
    private String lastPath;

    private ScreenShotListenManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return context == null ? null : new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        if (internalObserver != null) {
            return;
        }
        startTime = System.currentTimeMillis();
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
            context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopListen() {
        if (internalObserver != null) {
            context.getContentResolver().unregisterContentObserver(internalObserver);
            internalObserver = null;
        }
        if (externalObserver != null) {
            context.getContentResolver().unregisterContentObserver(externalObserver);
            externalObserver = null;
        }
    }

    private void handleChange(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long addedMillis = cursor.getLong(1) * 1000;
            if (isScreenShot(path, addedMillis) && listener != null) {
                lastPath = path;
                listener.onShot(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean isScreenShot(String path, long addedMillis) {
        if (TextUtils.isEmpty(path) || path.equals(lastPath) || addedMillis < startTime
                || Math.abs(System.currentTimeMillis() - addedMillis) > 10_000) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private class MediaObserver extends ContentObserver {
        private final Uri uri;

        MediaObserver(Uri uri) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleChange(uri);
        }
    }

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }
}
