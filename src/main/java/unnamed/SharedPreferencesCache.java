package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * A cache kept in the SharedPreferences file of its name (see PreferenceHelper).
 */
public class SharedPreferencesCache extends PreferenceHelper {
    public SharedPreferencesCache(WeakReference<Context> context, String fileName, boolean encrypted) {
        super(context.get(), fileName);
    }
}
