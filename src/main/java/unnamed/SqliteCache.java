package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.selledex.cache.core.ICache;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * A cache kept in an SQLite database (table cache: key, value): in the app's databases folder,
 * or at absolutePath when one is given. Values are written at once; apply has nothing to do.
 */
public class SqliteCache implements ICache {
    private final WeakReference<Context> context;
    private final String fileName;
    private final String absolutePath;
    private SQLiteDatabase database;

    public SqliteCache(WeakReference<Context> context, String fileName, String absolutePath, boolean encrypted) {
        this.context = context;
        this.fileName = fileName;
        this.absolutePath = absolutePath;
        ensureOpen();
    }

    public synchronized void ensureOpen() {
        if (database != null && database.isOpen()) {
            return;
        }
        File file;
        if (!TextUtils.isEmpty(absolutePath)) {
            file = new File(absolutePath, fileName);
        } else {
            file = context.get().getDatabasePath(fileName);
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS cache (key TEXT PRIMARY KEY, value TEXT)");
    }

    private synchronized String read(String key) {
        ensureOpen();
        Cursor cursor = database.query("cache", new String[]{"value"}, "key = ?", new String[]{key}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private synchronized ICache write(String key, Object value) {
        ensureOpen();
        if (value == null) {
            database.delete("cache", "key = ?", new String[]{key});
        } else {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", String.valueOf(value));
            database.insertWithOnConflict("cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        return this;
    }

    @Override
    public String get(String key, String defaultValue) {
        String value = read(key);
        return value == null ? defaultValue : value;
    }

    @Override
    public boolean get(String key, boolean defaultValue) {
        String value = read(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    @Override
    public int get(String key, int defaultValue) {
        try {
            String value = read(key);
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public long get(String key, long defaultValue) {
        try {
            String value = read(key);
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public float get(String key, float defaultValue) {
        try {
            String value = read(key);
            return value == null ? defaultValue : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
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
        return read(key) != null;
    }

    @Override
    public ICache remove(String key) {
        return write(key, null);
    }

    @Override
    public synchronized ICache clear() {
        ensureOpen();
        database.delete("cache", null, null);
        return this;
    }

    @Override
    public void apply() {
    }
}
