/*
 * Finds getModule, getDescriptor and name by reflection on first use, caches them in
 * cachedMethods, and chains them to turn a continuation's class into its module name. If any
 * lookup throws, the UNAVAILABLE sentinel is cached, so later calls return null without retrying.
 */
package unnamed

import java.lang.reflect.Method

/**
 * Reads the name of the Java 9+ module that declares a continuation's class via reflection;
 * yields null on runtimes without module support.
 */
object ModuleNameResolver {
    @JvmField
    val UNAVAILABLE = ModuleMethods(null, null, null)

    @JvmField
    var cachedMethods: ModuleMethods? = null

    fun resolveModuleMethods(continuation: BaseContinuation): ModuleMethods {
        return try {
            val getModule: Method = Class::class.java.getDeclaredMethod("getModule")
            // Both module classes are loaded through the continuation's own class loader, and a
            // missing class or method throws into the catch.
            val moduleClass = continuation.javaClass.classLoader.loadClass("java.lang.Module")
            val getDescriptor: Method = moduleClass.getDeclaredMethod("getDescriptor")
            val descriptorClass = continuation.javaClass.getClassLoader()
                .loadClass("java.lang.module.ModuleDescriptor")
            val nameMethod: Method = descriptorClass.getDeclaredMethod("name")
            val methods = ModuleMethods(getModule, getDescriptor, nameMethod)
            cachedMethods = methods
            methods
        } catch (e: Exception) {
            cachedMethods = UNAVAILABLE
            UNAVAILABLE
        }
    }

    fun getModuleName(continuation: BaseContinuation): String? {
        // The cache is unsynchronized, so concurrent first calls may each resolve, which only
        // repeats the same lookup.
        val methods = (cachedMethods ?: resolveModuleMethods(continuation))

        // Identity check against the sentinel, not a null check on its fields.
        if (methods === UNAVAILABLE) {
            return null
        }

        val module = methods.getModuleMethod?.invoke(continuation.javaClass)
        val descriptor = module?.let {
            methods.getDescriptorMethod?.invoke(it)
        }
        val name = descriptor?.let {
            methods.nameMethod?.invoke(it)
        }
        // Any non-String result, including null from an unnamed module's missing descriptor,
        // yields null.
        if (name !is String) {
            return null
        }
        return name
    }

    class ModuleMethods(
        @JvmField val getModuleMethod: Method?,
        @JvmField val getDescriptorMethod: Method?,
        @JvmField val nameMethod: Method?
    )

}
