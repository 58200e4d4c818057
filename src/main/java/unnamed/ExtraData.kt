/*
 * Serializable holder for an optional map of extra values.
 */
package unnamed

import java.io.Serializable

class ExtraData : Serializable {
    var extras: Map<String, Any>? = null
}
