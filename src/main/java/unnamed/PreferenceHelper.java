package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.selledex.cache.core.ICache;

import java.util.HashMap;
import java.util.Map;

/**
 * One SharedPreferences file, read and written by key. put and remove write at once (many
 * callers never call apply); apply and commit are kept for the callers that do. The factories (getInstance, of, get, from, with, open) take the file's
 * name and answer the same helper for the same name.
 */
public class PreferenceHelper implements ICache {
    private static final Map<String, PreferenceHelper> helpers = new HashMap<>();

    public final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public PreferenceHelper(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static Context appContext() {
        if (CacheManager.appContext != null && CacheManager.appContext.get() != null) {
            return CacheManager.appContext.get();
        }
        return AppContextHolder.getInstance().getContext();
    }

    public static synchronized PreferenceHelper getInstance(String name) {
        PreferenceHelper helper = helpers.get(name);
        if (helper == null) {
            helper = new PreferenceHelper(appContext(), name);
            helpers.put(name, helper);
        }
        return helper;
    }

    /** The older pages' form: the preferences where the app keeps the signed-in user (PrefKeys.USER_PREF). */
    public static PreferenceHelper getInstance(Context context) {
        return getInstance(PrefKeys.USER_PREF);
    }

    public static PreferenceHelper getInstance(StorageConfig config) {
        return getInstance(config.getFileName());
    }

    public static PreferenceHelper of(String name) {
        return getInstance(name);
    }

    public static PreferenceHelper get(String name) {
        return getInstance(name);
    }

    public static PreferenceHelper from(String name) {
        return getInstance(name);
    }

    public static PreferenceHelper with(String name) {
        return getInstance(name);
    }

    public static PreferenceHelper open(String name) {
        return getInstance(name);
    }

    private synchronized SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public String getString(String key, String defaultValue) {
        try {
            return preferences.getString(key, defaultValue);
        } catch (ClassCastException e) {
            Object value = preferences.getAll().get(key);
            return value == null ? defaultValue : String.valueOf(value);
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return preferences.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        try {
            return preferences.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        try {
            return preferences.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public float getFloat(String key, float defaultValue) {
        try {
            return preferences.getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public String get(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    @Override
    public boolean get(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    @Override
    public int get(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    @Override
    public long get(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    @Override
    public float get(String key, float defaultValue) {
        return getFloat(key, defaultValue);
    }

    @Override
    public PreferenceHelper put(String key, String value) {
        edit().putString(key, value);
        apply();
        return this;
    }

    @Override
    public PreferenceHelper put(String key, boolean value) {
        edit().putBoolean(key, value);
        apply();
        return this;
    }

    @Override
    public PreferenceHelper put(String key, int value) {
        edit().putInt(key, value);
        apply();
        return this;
    }

    @Override
    public PreferenceHelper put(String key, long value) {
        edit().putLong(key, value);
        apply();
        return this;
    }

    @Override
    public PreferenceHelper put(String key, float value) {
        edit().putFloat(key, value);
        apply();
        return this;
    }

    public PreferenceHelper putString(String key, String value) {
        return put(key, value);
    }

    public PreferenceHelper putBoolean(String key, boolean value) {
        return put(key, value);
    }

    public PreferenceHelper putInt(String key, int value) {
        return put(key, value);
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public PreferenceHelper remove(String key) {
        edit().remove(key);
        apply();
        return this;
    }

    /** Empties the file at once. */
    @Override
    public synchronized PreferenceHelper clear() {
        edit().clear().apply();
        editor = null;
        return this;
    }

    @Override
    public synchronized void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    public synchronized boolean commit() {
        if (editor == null) {
            return true;
        }
        boolean done = editor.commit();
        editor = null;
        return done;
    }
}
