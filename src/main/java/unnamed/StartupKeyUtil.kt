package unnamed

import com.rousetime.android_startup.Startup

/**
 * the rule is based on [Class.getCanonicalName]
 *
 * E.g.
 *
 * ```
 * package com.rousetime.startup;
 *
 * public class Outer {
 *      public class Inner extends Startup<Any>{
 *      }
 * }
 * ```
 *
 * the inner canonical class name is [com.rousetime.startup.Outer.Inner]
 *
 * the inner canonical class simple name is [Inner]
 *
 * the unique key will be `com.rousetime.android_startup.defaultKey:com.rousetime.startup.Outer.Inner`
 */
fun Class<out Startup<*>>.getUniqueKey(): String {
    val canonicalName = this.canonicalName

    // Local and anonymous classes have no canonical name; for them this throws
    // IllegalArgumentException.
    requireNotNull(canonicalName) { "Local and anonymous classes can not be Startup" }

    // The full canonical name keeps classes with the same simple name apart.
    return "com.rousetime.android_startup.defaultKey:" + canonicalName
}
