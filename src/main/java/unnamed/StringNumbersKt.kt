package unnamed

import kotlin.SinceKotlin

/**
 * Parses the string as an [Int] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 *
 * @param radix the radix to be used to interpret the string.
 */
@SinceKotlin("1.1")
public fun String.toIntOrNull(radix: Int): Int? {
    checkRadix(radix)

    val length = this.length
    if (length == 0) return null

    var index = 0
    val isNegative: Boolean
    val limit: Int

    val firstChar = this[0]
    // '+' and '-' sort below '0'. Any other character below '0' is rejected.
    if (firstChar < '0') { // Possible leading sign
        if (length == 1) return null // non-digit single char

        index = 1
        if (firstChar == '-') {
            isNegative = true
            // Digits are accumulated as a negative number, because Int.MIN_VALUE has no positive
            // counterpart; "-2147483648" still parses.
            limit = Int.MIN_VALUE
        } else if (firstChar == '+') {
            isNegative = false
            limit = -Int.MAX_VALUE
        } else
            return null
    } else {
        index = 0
        isNegative = false
        limit = -Int.MAX_VALUE
    }

    // This cheap bound holds for every radix up to 36. The exact limit / radix is computed only
    // when a result passes it.
    val limitForMaxRadix = limit / 36

    var limitBeforeMul = limitForMaxRadix
    var result = 0

    while (index < length) {
        val digit = this[index].digitOf(radix)
        if (digit < 0) return null

        // Below limitBeforeMul, result * radix would pass the limit.
        if (result < limitBeforeMul) {
            if (limitBeforeMul == limitForMaxRadix) {
                limitBeforeMul = limit / radix
                if (result < limitBeforeMul) {
                    return null
                }
            } else {
                return null
            }
        }

        result *= radix
        // Example: "+2147483648" reaches -2147483640 here with digit 8; limit + digit is
        // -2147483639, so the result is null.
        if (result < limit + digit) {
            return null
        }
        result -= digit
        index++
    }

    // Negating a positive result cannot overflow, because its limit was -Int.MAX_VALUE.
    return if (isNegative) result else -result
}

/**
 * Parses the string as a [Long] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 *
 * @param radix the radix to be used to interpret the string.
 */
@SinceKotlin("1.1")
public fun String.toLongOrNull(radix: Int): Long? {
    // This follows the Int version step for step, with Long bounds.
    checkRadix(radix)

    val length = this.length
    if (length == 0) return null

    var index = 0
    val isNegative: Boolean
    val limit: Long

    val firstChar = this[0]
    if (firstChar < '0') { // Possible leading sign
        if (length == 1) return null // non-digit single char

        index++
        if (firstChar == '-') {
            isNegative = true
            limit = Long.MIN_VALUE
        } else if (firstChar == '+') {
            isNegative = false
            limit = -Long.MAX_VALUE
        } else {
            return null
        }
    } else {
        index = 0
        isNegative = false
        limit = -Long.MAX_VALUE
    }

    // This bound is valid for any radix up to 36 and is refined lazily as above.
    val limitForMaxRadix = limit / 36
    var limitBeforeMul = limitForMaxRadix
    var result = 0L

    while (index < length) {
        val digit = this[index].digitOf(radix)
        if (digit < 0) return null

        if (result < limitBeforeMul) {
            if (limitBeforeMul == limitForMaxRadix) {
                limitBeforeMul = limit / radix
                if (result < limitBeforeMul) {
                    return null
                }
            } else {
                return null
            }
        }

        result *= radix
        if (result < limit + digit) {
            return null
        }
        result -= digit
        index++
    }

    return if (isNegative) result else -result
}

/**
 * Parses the string as an [Int] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
@SinceKotlin("1.1")
public fun String.toIntOrNull(): Int? = toIntOrNull(10)

/**
 * Parses the string as a [Long] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
@SinceKotlin("1.1")
public fun String.toLongOrNull(): Long? = toLongOrNull(10)
