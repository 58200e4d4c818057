// Stand-in for android-startup's interfaces (com.rousetime.android_startup), not served; the start-up
// manager is the project's copy (unnamed.StartupConfig, ...).
package com.rousetime.android_startup;

import android.content.Context;

import java.util.List;

/** One start-up task: what it makes, and the tasks that must run before it. */
public interface Startup<T> {
    T create(Context context);

}
