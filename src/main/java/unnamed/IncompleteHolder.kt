/*
 * Wraps a coroutine Incomplete state in a single final field.
 */
package unnamed

import kotlin.jvm.JvmField
import kotlinx.coroutines.Incomplete

internal class IncompleteHolder(@JvmField val state: Incomplete)
