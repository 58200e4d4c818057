/*
 * Lists the three variance kinds of a type parameter: invariant, in and out.
 */
package unnamed

@SinceKotlin("1.1")
enum class Variance {
    INVARIANT,
    IN,
    OUT;
}
