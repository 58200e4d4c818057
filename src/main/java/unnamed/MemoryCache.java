package unnamed;

import com.selledex.cache.core.ICache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cache that lives as long as the process: values are kept in a map, apply has nothing to do.
 */
public class MemoryCache implements ICache {
    public final String name;
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public MemoryCache(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    private <T> T read(String key, T defaultValue) {
        Object value = key == null ? null : values.get(key);
        if (value == null || defaultValue != null && !defaultValue.getClass().isInstance(value)) {
            return defaultValue;
        }
        return (T) value;
    }

    private ICache write(String key, Object value) {
        if (key != null) {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }
        return this;
    }

    @Override
    public String get(String key, String defaultValue) {
        Object value = key == null ? null : values.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    @Override
    public boolean get(String key, boolean defaultValue) {
        return read(key, defaultValue);
    }

    @Override
    public int get(String key, int defaultValue) {
        return read(key, defaultValue);
    }

    @Override
    public long get(String key, long defaultValue) {
        return read(key, defaultValue);
    }

    @Override
    public float get(String key, float defaultValue) {
        return read(key, defaultValue);
    }

    @Override
    public ICache put(String key, String value) {
        return write(key, value);
    }

    @Override
    public ICache put(String key, boolean value) {
        return write(key, value);
    }

    @Override
    public ICache put(String key, int value) {
        return write(key, value);
    }

    @Override
    public ICache put(String key, long value) {
        return write(key, value);
    }

    @Override
    public ICache put(String key, float value) {
        return write(key, value);
    }

    @Override
    public boolean contains(String key) {
        return key != null && values.containsKey(key);
    }

    @Override
    public ICache remove(String key) {
        return write(key, null);
    }

    @Override
    public ICache clear() {
        values.clear();
        return this;
    }

    @Override
    public void apply() {
    }
}
