/*
 * Thin static wrappers that read or write an IBinder in a Bundle under a key, delegating straight
 * to the Bundle's own binder accessors.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class BundleBinderUtils {
    @Nullable
    public static IBinder getBinder(@NonNull Bundle bundle, @Nullable String key) {
        return bundle.getBinder(key);
    }

    public static void putBinder(@NonNull Bundle bundle, @Nullable String key, @Nullable IBinder binder) {
        bundle.putBinder(key, binder);
    }
}
