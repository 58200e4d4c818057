/*
 * Hands out one shared cache object per storage configuration, building it on the first request
 * and returning the same object afterwards. getCache picks the kind from the config's storage
 * type: 0 is shared preferences, 1 is SQLite and 2 is memory. It is synchronized, but the per-type
 * getters it calls are public and are not. Preference and database caches share one map keyed by
 * the config's hash code, while memory caches are keyed by file name. The preference and database
 * caches receive the weak application context that init stores.
 */
package unnamed;

import android.content.Context;

import com.selledex.cache.core.ICache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CacheManager {
    /**
     * Held weakly, so this static field keeps no strong reference to the context.
     */
    public static WeakReference<Context> appContext;
    public static Map<Integer, ICache> hashCaches = new HashMap<>();
    public static Map<String, ICache> namedCaches = new HashMap<>();

    public static ICache getDbCache(StorageConfig config) {
        if (hashCaches.containsKey(config.hashCode())) {
            // A hash-code hit is cast to SqliteCache, and ensureOpen is called on it each time it
            // is reused.
            SqliteCache sqliteCache = (SqliteCache) hashCaches.get(config.hashCode());
            sqliteCache.ensureOpen();
            return sqliteCache;
        }
        SqliteCache sqliteCache = new SqliteCache(appContext, config.getFileName(), config.getAbsolutePath(), config.isEncrypted());
        hashCaches.put(config.hashCode(), sqliteCache);
        return sqliteCache;
    }

    public static ICache getMemoryCache(StorageConfig config) {
        // The key is the file name alone, so two configs with the same file name get the same
        // memory cache even if their other settings differ.
        if (namedCaches.containsKey(config.getFileName())) {
            return namedCaches.get(config.getFileName());
        }
        MemoryCache memoryCache = new MemoryCache(config.getFileName());
        namedCaches.put(config.getFileName(), memoryCache);
        return memoryCache;
    }

    public static ICache getPrefCache(StorageConfig config) {
        if (hashCaches.containsKey(config.hashCode())) {
            return hashCaches.get(config.hashCode());
        }
        SharedPreferencesCache sharedCache = new SharedPreferencesCache(appContext, config.getFileName(), config.isEncrypted());
        hashCaches.put(config.hashCode(), sharedCache);
        return sharedCache;
    }

    public static ICache of(StorageConfig config) {
        return getCache(config);
    }

    public static ICache getInstance(StorageConfig config) {
        return getCache(config);
    }

    public static synchronized ICache getCache(StorageConfig config) {
        if (config.getStorageType() == 0) {
            return getPrefCache(config);
        } else if (config.getStorageType() == 1) {
            return getDbCache(config);
        } else if (config.getStorageType() == 2) {
            return getMemoryCache(config);
        } else {
            // Any storage type other than 0, 1 or 2 fails here with a RuntimeException.
            throw new RuntimeException("can't find the type: " +
                    config.getStorageType() +
                    ",please input the constant of #CacheOptions.TYPE_PREFERENCE or #CacheOptions.TYPE_DB");
        }
    }

    public static void init(Context context) {
        // The application context is stored rather than the context passed in, so a caller such as
        // an activity is not the one referenced.
        appContext = new WeakReference<>(context.getApplicationContext());
    }
}
