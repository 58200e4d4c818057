package com.selledex.cache.core;

/**
 * A named key-value store (preferences, database or memory; see CacheManager). put and remove
 * write at once; apply is kept for callers that chain it.
 */
public interface ICache {
    String get(String key, String defaultValue);

    boolean get(String key, boolean defaultValue);

    int get(String key, int defaultValue);

    long get(String key, long defaultValue);

    float get(String key, float defaultValue);

    ICache put(String key, String value);

    ICache put(String key, boolean value);

    ICache put(String key, int value);

    ICache put(String key, long value);

    ICache put(String key, float value);

    boolean contains(String key);

    ICache remove(String key);

    ICache clear();

    void apply();
}
