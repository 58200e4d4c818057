package com.selledex.ailab.constant;

/**
 * Store names of the AI-lab pages: the same stores as the app's (common Constants).
 */
public class Constants {
    public static final String USER_PREFS_NAME = com.selledex.common.constants.Constants.USER_PREF;
    public static final String WEBVIEW_PREFS_NAME = com.selledex.common.constants.Constants.WEBVIEW_PREF;
    public static final String SHARED_PREFS_NAME = com.selledex.common.constants.Constants.CACHE_NAME;
}
