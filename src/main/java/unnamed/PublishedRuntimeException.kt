/*
 * An internal RuntimeException marked @PublishedApi, so public inline functions may reference it.
 */
package unnamed

import kotlin.PublishedApi
import kotlin.SinceKotlin

@PublishedApi
@SinceKotlin("1.4")
internal class PublishedRuntimeException : RuntimeException()
