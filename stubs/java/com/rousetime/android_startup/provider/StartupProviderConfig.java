// Stand-in for android-startup's interfaces (com.rousetime.android_startup), not served; the start-up
// manager is the project's copy (unnamed.StartupConfig, ...).
package com.rousetime.android_startup.provider;

import unnamed.StartupConfig;

/** Gives the start-up manager its settings when it starts from the manifest's provider. */
public interface StartupProviderConfig {
    StartupConfig getConfig();
}
