/*
 * A mutable Float range with both ends inclusive, starting at 0..0, so a new instance contains
 * only zero.
 */
package unnamed

import kotlin.ranges.ClosedFloatingPointRange

class FloatRange : ClosedFloatingPointRange<Float> {

    override var start: Float = 0f
    override var endInclusive: Float = 0f

    fun containsValue(value: Float): Boolean {

        if (value.toFloat() >= start.toFloat() && value.toFloat() <= endInclusive.toFloat()) {
            return true
        }
        return false
    }

    /**
     * Value 3 is inside 1..3; NaN fails both comparisons and is never contained.
     */
    override fun contains(value: Float): Boolean {
        return containsValue(value)
    }


    fun isLessOrEqual(a: Float, b: Float): Boolean = a <= b

    override fun lessThanOrEquals(a: Float, b: Float): Boolean = isLessOrEqual(a, b)

    /**
     * Every empty range equals every other, and hashCode returns -1 for all of them to stay
     * consistent.
     */
    override fun equals(other: Any?): Boolean =
            (other is FloatRange) && ((isEmpty() && other.isEmpty()) || (start == other.start && endInclusive == other.endInclusive))

    override fun hashCode(): Int =
            if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()

    /**
     * True when start is above endInclusive or either end is NaN.
     */
    override fun isEmpty(): Boolean = !(start <= endInclusive)

    override fun toString(): String = "$start..$endInclusive"
}
