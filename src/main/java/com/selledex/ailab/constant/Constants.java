package com.selledex.ailab.constant;

import unnamed.StorageConfig;

/**
 * Stores of the AI-lab pages: the same stores as the app's (common Constants).
 */
public class Constants {
    public static final StorageConfig USER_PREFS_NAME = com.selledex.common.constants.Constants.USER_PREF;
    public static final StorageConfig WEBVIEW_PREFS_NAME = com.selledex.common.constants.Constants.WEBVIEW_PREF;
    // Read for the user's id ("user_uid"), which the login saves in the user store.
    public static final StorageConfig SHARED_PREFS_NAME = com.selledex.common.constants.Constants.USER_PREF;
}
