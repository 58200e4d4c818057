/*
 * Supplies nextInt by delegating to a Random provided by subclasses.
 */
package unnamed

import java.util.Random

internal abstract class RandomProvider : RandomBase() {
    abstract val random: Random

    override fun nextInt(): Int = random.nextInt()
}
