package com.selledex.common.constants;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import unnamed.StorageConfig;

/**
 * The stores the library pages read and write (preference files unless noted), their keys, and
 * the error codes they react to. The user's data shares the "torlelia" file and the app's state
 * the "selledex_cache" file with the app module's Constants.
 */
public final class Constants {
    private static StorageConfig prefs(String fileName) {
        return new StorageConfig.Builder().setEncrypted(false).setStorageType(0).setFileName(fileName).build();
    }

    /** The in-memory store of that name (type 2), which the app module fills at start. */
    private static StorageConfig memory(String fileName) {
        return new StorageConfig.Builder().setEncrypted(false).setStorageType(2).setFileName(fileName).build();
    }

    public static final StorageConfig USER_STORAGE = prefs("torlelia");
    public static final StorageConfig USER_PREF = USER_STORAGE;
    public static final StorageConfig USER_CACHE_NAME = USER_STORAGE;
    public static final StorageConfig USER_INFO_CACHE = USER_STORAGE;
    public static final StorageConfig USER_DATA_CACHE = prefs("user_data");
    public static final StorageConfig ACCOUNT_CACHE = prefs("account");

    public static final StorageConfig CACHE_NAME = prefs("selledex_cache");
    public static final StorageConfig cacheName = CACHE_NAME;
    public static final StorageConfig cacheNameOld = CACHE_NAME;
    public static final StorageConfig PREFS_NAME = CACHE_NAME;
    public static final StorageConfig PREFERENCE = CACHE_NAME;
    public static final StorageConfig CONFIG_STORAGE = memory("selledex_cache");
    public static final StorageConfig APP_CONFIG_CACHE = CACHE_NAME;
    public static final StorageConfig APP_CONFIG_V4_CACHE = CONFIG_STORAGE;
    public static final StorageConfig WEBVIEW_PREF = prefs("webview");
    public static final StorageConfig PRIVACY_STORAGE = memory("torlelia");
    public static final StorageConfig NETWORK_STORAGE = prefs("network");

    /** Cached in memory and on disk, RGB_565. */
    public static final DisplayImageOptions IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public interface Keys {
        /** Whether the user agreed to the privacy terms. */
        String PRIVACY_STATUS = "is_privacy_granted";
    }

    public interface PrivacyKeys {
        String STATUS = Keys.PRIVACY_STATUS;
    }

    public interface ErrorCode {
        /** The server wants the user's phone number authorized before it answers. */
        int NEED_AUTHORIZE_PHONE = 40007;
    }
}
