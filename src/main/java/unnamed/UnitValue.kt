/*
 * Gives a singleton whose string form is always "kotlin.Unit".
 */
package unnamed

public object UnitValue {
    override fun toString(): String = "kotlin.Unit"
}
