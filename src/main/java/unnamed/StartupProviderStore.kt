/*
 * Immutable pair of startup tasks and an optional provider config.
 */
package unnamed

import com.rousetime.android_startup.provider.StartupProviderConfig

internal data class StartupProviderStore(
    val result: List<StartupTask<*>>,
    val config: StartupProviderConfig?)
