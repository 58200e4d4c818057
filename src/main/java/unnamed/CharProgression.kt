package unnamed

/**
 * last is the final element actually reached by stepping: 'a' to 'f' with step 2 visits a, c, e,
 * so last is 'e'.
 */
open class CharProgression internal constructor(start: Char, endInclusive: Char, step: Int) : Iterable<Char> {
    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        // Int.MIN_VALUE is rejected because negating it overflows back to itself.
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    /**
     * The first element in the progression.
     */    public val first: Char = start

    /**
     * The last element in the progression.
     */
    public val last: Char = getProgressionLastElement(start.code, endInclusive.code, step).toChar()

    /**
     * The step of the progression.
     */
    public val step: Int = step

    /**
     * A new iterator on each call, so the progression can be iterated again.
     */
    override fun iterator(): CharIteratorBase = CharStepIterator(first, last, step)

    companion object
}
