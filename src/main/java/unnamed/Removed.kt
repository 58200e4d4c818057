/*
 * Wraps a ParkingTask value in an object whose toString prints Removed[value].
 */
package unnamed

class Removed(@JvmField val value: ParkingTask) {
    override fun toString(): String = "Removed[$value]"
}
