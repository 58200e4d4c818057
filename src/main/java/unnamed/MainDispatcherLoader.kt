/*
 * Builds the main coroutine dispatcher once, when the object is first loaded, by gathering
 * dispatcher factories and letting the highest-priority one create it.
 */
package unnamed

import java.util.ServiceLoader
import kotlin.jvm.JvmField
import kotlinx.coroutines.internal.MainDispatcherFactory

/**
 * Loads the main dispatcher from the available [MainDispatcherFactory] implementations,
 * choosing the one with the highest load priority.
 */
object MainDispatcherLoader {
    /**
     * Setting this system property to false skips the fast path and uses java.util.ServiceLoader
     * instead.
     */
    private val FAST_SERVICE_LOADER_ENABLED: Boolean = systemProp("kotlinx.coroutines.fast.service.loader", true)

    @JvmField
    val mainDispatcher: MainCoroutineDispatcher = loadMainDispatcher()

    fun loadMainDispatcher(): MainCoroutineDispatcher {
        return try {
            val factories = if (FAST_SERVICE_LOADER_ENABLED) {
                FastServiceLoader.loadMainDispatcherFactory()
            } else {
                ServiceLoader.load(MainDispatcherFactory::class.java, MainDispatcherFactory::class.java.classLoader).iterator().asSequence().toList()
            }
            // maxByOrNull yields null for an empty list, so finding no factories leads to a
            // missing dispatcher.
            factories.maxByOrNull { it.loadPriority }?.tryCreateDispatcher(factories)
                    ?: createMissingDispatcher()
        } catch (e: Throwable) {
            // Any failure while loading or creating is caught and handed to the missing dispatcher
            // instead of breaking object initialisation.
            createMissingDispatcher(e)
        }
    }

}
