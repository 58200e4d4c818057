/*
 * Closed range of doubles with inclusive bounds; a start above the end makes it empty, and all
 * empty ranges are equal with hash -1.
 */
package unnamed

class DoubleRange(override val start: Double, override val endInclusive: Double) : ClosedFloatingPointRange<Double> {
    override fun contains(value: Double): Boolean = value >= start && value <= endInclusive

    /**
     * The negation also makes a NaN bound count as empty.
     */
    override fun isEmpty(): Boolean = !(start <= endInclusive)

    override fun lessThanOrEquals(a: Double, b: Double): Boolean = a <= b

    override fun equals(other: Any?): Boolean
            = other is DoubleRange && (isEmpty() && other.isEmpty() || start == other.start && endInclusive == other.endInclusive)

    override fun hashCode(): Int
            = if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()

    override fun toString(): String = "$start..$endInclusive"
}
