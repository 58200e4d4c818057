// Stand-in for android-startup's interfaces (com.rousetime.android_startup), not served; the start-up
// manager is the project's copy (unnamed.StartupConfig, ...).
package com.rousetime.android_startup;

import android.content.Context;

/** One start-up task: what it makes. */
public interface Startup<T> {
    T create(Context context);
}
