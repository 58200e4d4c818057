/*
 * Abstract source with a single read method returning a Long value.
 */
package unnamed

abstract class ElapsedTimeSource {
    abstract fun read(): Long
}
