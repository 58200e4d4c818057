/*
 * Loads app configuration flags from a cached JSON string, with one loader for each cache and key
 * pair. Neither loader returns null: a missing entry, an empty entry or a parse that gives null
 * yields a new instance whose int fields are all 0.
 */
package com.selledex.common.bean;

import android.text.TextUtils;

import com.selledex.cache.core.ICache;
import com.selledex.common.constants.Constants;

import unnamed.JsonUtils;
import unnamed.CacheManager;

public class BaseAppConfig {
    public int xm_close_auth;
    public int dy_close_auth;

    public int use_tencent_webcore_system_max_version;//X5内核在该系统之前隐藏使用，之后开启使用

    /**
     * Reads and parses on every call, so changes made to the returned object are not written back
     * to the cache.
     */
    public static BaseAppConfig getBaseConfig() {
        ICache cache = CacheManager.getCache(Constants.APP_CONFIG_CACHE);
        String appConfig = cache.get("app_config", null);
        BaseAppConfig baseConfig = TextUtils.isEmpty(appConfig) ? null : JsonUtils.fromJson(appConfig, BaseAppConfig.class);
        return baseConfig == null ? new BaseAppConfig() : baseConfig;
    }

    public static BaseAppConfig getBaseConfigV4() {
        ICache cache = CacheManager.getCache(Constants.APP_CONFIG_V4_CACHE);
        String appConfig = cache.get("app_config_v4", null);
        BaseAppConfig baseConfig = TextUtils.isEmpty(appConfig) ? null : JsonUtils.fromJson(appConfig, BaseAppConfig.class);
        return baseConfig == null ? new BaseAppConfig() : baseConfig;
    }
}
